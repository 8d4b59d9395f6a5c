/*
 * Keeps, in static arrays, a per-person amount for each food kind and the count of each kind of
 * person, and saves both through CConFile. Amounts are JSON keyed first by food name and then by
 * person name, and counts are three ints written with DataOutputStream. loadSetting and
 * loadHumenCount must run before the getters return stored values; the setters change memory only
 * until the save methods are called.
 */
package com.jalladex.asado;

import com.jalladex.lib.STD;
import com.jalladex.lib.file.CConFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CSaveData {
	private static final String HUMENS_FILE	 = "humen.dat";
	private static final String SETTING_FILE = "setting.dat";

	/**
	 * Asset read when no saved setting file exists yet.
	 */
	private static final String DEFAULT_SETTING	= "data/defaults.txt";

	/**
	 * Rows follow FOOD_NAMES and columns follow HUMAN_NAMES; both arrays give the JSON keys in
	 * index order.
	 */
	private static double[][] FOOD_AMOUNT = new double[Globals.FOOD_KINDS][Globals.HUMEN_KINDS];
	private static String[] FOOD_NAMES={ "Meat", "Susages", "Beer", "Bread", "Cream"};
	private static String[] HUMAN_NAMES={"Men", "Women", "Kid"};
	
	public static void loadSetting()
	{
		byte[] byData = CConFile.read(SETTING_FILE);
		if(byData==null)
		{
			byData = CConFile.loadBinaryAssets(DEFAULT_SETTING);
		}
		if(byData==null)
		{
			STD.ASSERT(false);
		}
		else
		{
			String strJSON=new String(byData);
			try {
				// A missing key throws JSONException, which asserts; rows read before the failing
				// one keep their new values.
				JSONObject jobjTotal=new JSONObject(strJSON);
				JSONObject jobjFood;
				for(int i=0; i<Globals.FOOD_KINDS; i++)
				{
					jobjFood=jobjTotal.getJSONObject(FOOD_NAMES[i]);
					FOOD_AMOUNT[i][0]=jobjFood.getDouble(HUMAN_NAMES[0]);
					FOOD_AMOUNT[i][1]=jobjFood.getDouble(HUMAN_NAMES[1]);
					FOOD_AMOUNT[i][2]=jobjFood.getDouble(HUMAN_NAMES[2]);
				}
			} catch (JSONException e) {
				STD.ASSERT(false);
			}
		}
	}
	
	public static void saveSetting()
	{
		JSONObject jobjTotal=new JSONObject();
		for(int i=0; i<Globals.FOOD_KINDS; ++i)
		{
			JSONObject jobjFood=new JSONObject();
			try {
				jobjFood.put(HUMAN_NAMES[0], FOOD_AMOUNT[i][0]);
				jobjFood.put(HUMAN_NAMES[1], FOOD_AMOUNT[i][1]);
				jobjFood.put(HUMAN_NAMES[2], FOOD_AMOUNT[i][2]);
				jobjTotal.putOpt(FOOD_NAMES[i], jobjFood);
			} catch (JSONException e) {
				STD.ASSERT(false);
				return;
			}
		}
		String strJSON = jobjTotal.toString();
		byte[] byData = strJSON.getBytes();
		CConFile.write(SETTING_FILE, byData);
	}
	
	public static double getFoodAmount(int nFoodIndex, int nHumenIndex)
	{
		double d = -1.0;
		// Out-of-range indices return -1.0.
		if(nFoodIndex<0||nFoodIndex>=Globals.FOOD_KINDS||nHumenIndex<0||nHumenIndex>=Globals.HUMEN_KINDS) return d;
		// The last food kind (index 4) is stored only in column 0, so getFoodAmount(4, 2) reads
		// FOOD_AMOUNT[4][0].
		if(nFoodIndex==Globals.FOOD_KINDS-1) nHumenIndex = 0;
		d = FOOD_AMOUNT[nFoodIndex][nHumenIndex];
		return d;
	}
	
	public static void setFoodAmount(int nFoodIndex, int nHumenIndex, double amount)
	{
		// Bad indices and negative amounts are ignored without notice.
		if(nFoodIndex<0||nFoodIndex>=Globals.FOOD_KINDS||nHumenIndex<0||nHumenIndex>=Globals.HUMEN_KINDS||amount<0) return;
		if(nFoodIndex==Globals.FOOD_KINDS-1) nHumenIndex = 0;
		FOOD_AMOUNT[nFoodIndex][nHumenIndex] = amount;
	}
	
	
	private static int[] HUMEN_COUNT = new int[Globals.HUMEN_KINDS];
	
	public static void loadHumenCount()
	{
		// Defaults of 1, 1 and 2 stay when the file is missing or shorter than the 12 bytes that
		// three ints take.
		HUMEN_COUNT[0] = 1;
		HUMEN_COUNT[1] = 1;
		HUMEN_COUNT[2] = 2;
		byte[] byData = CConFile.read(HUMENS_FILE);
		if(byData==null||byData.length<12) return;
		ByteArrayInputStream bis=new ByteArrayInputStream(byData);
		DataInputStream dis=new DataInputStream(bis);
		try{
			HUMEN_COUNT[0] = dis.readInt();
			HUMEN_COUNT[1] = dis.readInt();
			HUMEN_COUNT[2] = dis.readInt();
		}
		catch(IOException e){
			STD.ASSERT(false);
		}
	}
	
	public static void saveHumenCount()
	{
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(bos);
		
		try{
			// Written in the same order and big-endian format that loadHumenCount reads.
			dos.writeInt(HUMEN_COUNT[0]);
			dos.writeInt(HUMEN_COUNT[1]);
			dos.writeInt(HUMEN_COUNT[2]);
		}
		catch(Exception e){
			STD.ASSERT(false);
		}
		byte[] byData = bos.toByteArray();
		CConFile.write(HUMENS_FILE, byData);
	}

	public static int getHumenCount(int nIndex) {
		// Out-of-range indices return -1.
		return (nIndex>=0&&nIndex<Globals.HUMEN_KINDS) ? HUMEN_COUNT[nIndex] : -1;
	}
	
	public static void setHumenCount(int nIndex, int nValue) {
		if(nIndex<0||nIndex>=Globals.HUMEN_KINDS||nValue<0) return;
		HUMEN_COUNT[nIndex] = nValue;
	}
	
}
