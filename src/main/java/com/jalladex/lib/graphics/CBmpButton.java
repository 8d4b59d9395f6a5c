/*
 * A button that draws a bitmap for each of the normal, focus, disabled and pressed states, plus an
 * optional second bitmap for each state, and gives each state its own event rectangle. When the
 * current state has an image or a non-empty rectangle (IsBasePosed), the inherited bound rect is
 * taken from that state's rectangle through UpdateBoundRect; otherwise the plain bound rect is
 * used. SetBoundRect, Move and MoveTo shift every state rectangle together and then derive the
 * bound rect again. The pressed state counts its drawn frames against m_nPressAnimFrames to report
 * an animation, and SetState resets that count.
 */
package com.jalladex.lib.graphics;

import com.jalladex.lib.file.CConFile;
import com.jalladex.lib.frmWork.CButton;
import com.jalladex.lib.frmWork.CEventWnd;

//# Bitmap based button class.
//Extend the CButton class to draw icon for eache button state.

public class CBmpButton extends	CButton{
	
	protected boolean		m_bAutoRectMode;
	
	// boundary rect for every state
	protected CRect			m_rtEvt[]				= new CRect[STATE_COUNT];

	// 버튼의 상태별 비트맵
	private CImgObj			m_images[]				= new CImgObj[STATE_COUNT];
	/**
	 * Drawn over the main image at the same top-left; unlike m_images it never sets a state
	 * rectangle, and a null argument never clears it.
	 */
	private CImgObj			m_images_Ex[]			= new CImgObj[STATE_COUNT]; // 상태별 2번째 버튼이미지
	

	// 버튼의 상태활성동작에 대한 효과음 번호
	private int				m_nSeIndexes[]					= new int[STATE_COUNT];	
	
	// 버튼관련 애니메션: 버튼의 Press 애니메이션실행프레임수와 현재프레임번호
	private int				m_nPressAnimFrames;
	/**
	 * Pressed frames drawn since the last valid state change; IsNowAnim compares it with
	 * m_nPressAnimFrames.
	 */
	private int				m_nFrameCount;
	
	public CBmpButton()
	{
		for ( int i = 0; i < STATE_COUNT; i ++ ) {
			m_images[i] = null;
			m_images_Ex[i] = null;
			
			m_rtEvt[i]	= new CRect();
			// Empty rectangles keep every state from being base posed until an image or a
			// rectangle is assigned.
			m_rtEvt[i].SetRect(0, 0, 0, 0);
			// Stays -1 for a state until SetSeIndexes assigns it; only the focus and pressed
			// entries are ever assigned.
			m_nSeIndexes[i]	= -1;
		}
		
		// 버튼관련 애니메이션: 애니메이션실행프레임수와 현재프레임번호
		SetPressAnimFrames(0);
		m_nFrameCount			= 0;
	}
	
	@Override
	public void	Destroy()
	{
		super.Destroy();
	}
	
	public void	Create( CEventWnd pParent, short nCommand)
	{
		Create(pParent, nCommand, false);
	}
	
	public void Create( CEventWnd pParent, short nCommand, boolean bLibDraw)
	{
		// The bound rect starts empty at the origin and gets its size later from SetImages or
		// SetBoundRect.
		CRect rtBound = new CRect(0,0,0,0);
		super.Create(pParent, nCommand, rtBound, bLibDraw);
	}
	
	public void InflateRect(
			int l, // width of left side
			int t, // height of top side
			int r, // width of right side
			int b  // height of bottom side
			)
	{
		// Goes through the overridden SetBoundRect, so when base posed only the top-left shift is
		// applied: l=2, t=3 moves every state rectangle by (-2,-3) and keeps their sizes.
		CRect rt = new CRect(GetBoundRect());
		rt.InflateRect(l, t, r, b);
		SetBoundRect( rt );
	}
	
	// 버튼의 이벤트영역을 설정하기위한 SetBoundRect()함수를 오버라이드한다.
	@Override
	public void	SetBoundRect(CRect rt)
	{
		CRect rtDest = new CRect(rt);
		
		CRect rtOrg = GetBoundRect();
		CPoint	ptOffset = new CPoint();
		// Only the top-left shift is kept, e.g. moving from (10,10) to (15,8) gives an offset of
		// (5,-2).
		ptOffset.x	= (rtDest.TopLeft().x - rtOrg.TopLeft().x);
		ptOffset.y	= (rtDest.TopLeft().y - rtOrg.TopLeft().y);
		
		// Base posed: the size of rt is ignored and the state rectangles are offset instead.
		if ( IsBasePosed() ) {
			Move( ptOffset );
		}
		else {
			super.SetBoundRect(rt);
		}
	}
	
	
	public void	Move( int dx, int dy )
	{
		Move( new CPoint(dx, dy) );
	}
	
	public void	Move( CPoint ptOffset )
	{
		// Every state rectangle moves, not only the current one, so a later state change keeps the
		// same layout.
		for ( int i = 0; i < STATE_COUNT; i ++ ) {
			m_rtEvt[i].OffsetRect( ptOffset );
		}
		
		if ( IsBasePosed() ) {
			UpdateBoundRect();
		}
		else {
			// Not base posed: the inherited bound rect is shifted by the same offset.
			CRect	rtTemp = new CRect();
			rtTemp.CopyRect( GetBoundRect() );
			rtTemp.OffsetRect( ptOffset );
			super.SetBoundRect(rtTemp);
		}
	}
	
	public void	MoveTo( float x, float y )												{ MoveTo(x, y, CDCView.ANCHOR_LEFT | CDCView.ANCHOR_TOP ); }
	public void	MoveTo( float x, float y, int nAnchor )
	{
		CRect rt = new CRect();
		rt.CopyRect( GetBoundRect() );
		
		// The gap from the current top-left to (x,y), plus the offset that getLeftTopPos gives for
		// this size and anchor, so (x,y) is read as the anchor point.
		float fGapX = x - rt.left;
		float fGapY	= y - rt.top;
		float[] offsets = CImage.getLeftTopPos(rt.width, rt.height, nAnchor);
		float fOffsetX	= offsets[0];
		float fOffsetY	= offsets[1];
		fGapX += fOffsetX;
		fGapY += fOffsetY;
		
		rt.OffsetRect( fGapX, fGapY );
		SetBoundRect(rt);
	}

	public void	MoveTo( CPoint pos, int nAlign )
	{
		MoveTo( pos.x, pos.y, nAlign );
	}

	
	// 현재의 상태에 따라서 버튼의 가시적인 이벤트영역을 설정한다.
	public boolean	UpdateBoundRect()
	{
		boolean bResult = true;
		
		int curState = GetState();
		// An out-of-range state leaves the bound rect unchanged and returns false.
		if ( curState < 0 || curState >= STATE_COUNT )	//wrong state?
			bResult = false; 
		else
			super.SetBoundRect( m_rtEvt[curState] );
		
		return bResult;
	}
	
	@Override
	public boolean	GetAfterAnimNorm()
	{
		// With no focus image in either slot, this is true whatever the base class decides.
		return super.GetAfterAnimNorm() || (m_images[STATE_FOCUS] == null && m_images_Ex[STATE_FOCUS] == null); // 포커스이미지가 없는 경우(onFocus모양이 없는경우는 포커스 애니메이션이 사용될 수 없다.)
	}

	
	@Override
	protected void	SetState(int nState)
	{
		super.SetState(nState);
		
		// An out-of-range state still reaches the base class, but the rectangle is not updated and
		// the frame count is not reset.
		if ( nState >= 0 && nState < STATE_COUNT ) {
			if ( IsBasePosed() )
				UpdateBoundRect();
			// Restarts the press animation each time a state is entered.
			m_nFrameCount	= 0;
		}
	}
	
	
	protected boolean	IsBasePosed()	{ return IsBasePosed(GetState()); }	//if there are images, they are wraped with base rect.
	protected boolean	IsBasePosed(int nState)
	{
		boolean bSetted = false;
		
		if ( nState >= 0 && nState < STATE_COUNT ) {
			CImgObj pImg = m_images[nState];
			if ( pImg == null ) {
				// A state without an image can still be base posed if SetNormalRect, SetFocusRect
				// or SetPressedRect gave it a rectangle.
				if ( !m_rtEvt[nState].IsRectEmpty() )	bSetted = true;
			}
			else
				bSetted = true;
		}
		
		return bSetted;
	}

	// Redefine Draw Button functions;
	@Override
	protected boolean IsNowAnim() {
		// With the default of 0 frames this is never true.
		return ( (m_images[STATE_PRESSED] != null || m_images_Ex[STATE_PRESSED] != null ) && m_nFrameCount < m_nPressAnimFrames);
	}
	
	@Override
	protected void	DrawNormal()						{ DrawStatePanes(STATE_NORMAL);	}
	@Override
	protected void	DrawFocus()							{ DrawStatePanes(STATE_FOCUS);	}
	@Override
	protected void	DrawDisable()						{ DrawStatePanes(STATE_DISABLE);	}
	@Override
	protected void DrawPressed() {
		
		DrawStatePanes(STATE_PRESSED);
		// Counted after each pressed draw: with SetPressAnimFrames() setting 10, the first 10
		// pressed draws report an animation.
		m_nFrameCount++;
	}

	
	// 버튼 이미지를 특정 상태이벤트영역에 그린다.
	private void	DrawStatePanes( int nState )
	{
		if ( nState >= 0 && nState < STATE_COUNT) {
			CRect rtDraw;
			// Draws at the state's own rectangle when base posed, otherwise at the bound rect.
			if ( IsBasePosed(nState) )	rtDraw = m_rtEvt[nState];
			else						rtDraw = GetBoundRect();

			CPoint	ptDraw = rtDraw.TopLeft();
			
			// 버튼이미지를 그린다.
			if ( m_images[nState] != null ) {
				m_images[nState].draw(ptDraw.x, ptDraw.y, CDCView.ANCHOR_LEFT | CDCView.ANCHOR_TOP);
			}
			if( m_images_Ex[nState] != null ){
				m_images_Ex[nState].draw(ptDraw.x, ptDraw.y, CDCView.ANCHOR_LEFT | CDCView.ANCHOR_TOP);
			}
		}
	}


	// 상태활성동작(Focus, Press 상태)에 대한 효과음설정
	public void	SetSeIndexes(int nSeFocus, int nSePress)
	{
		m_nSeIndexes[STATE_FOCUS] = nSeFocus;
		m_nSeIndexes[STATE_PRESSED] = nSePress;
	}

	//버튼이미지를 설정
	public void	SetImages( String strImgNorm,	String strImgFocus,	String strImgDisable, String strImgPressed)
	{
		CImgObj imgNorm		= getImgObj(strImgNorm);
		CImgObj imgFocus	= getImgObj(strImgFocus);
		CImgObj imgDisable	= getImgObj(strImgDisable);
		CImgObj imgPressed	= getImgObj(strImgPressed);
		SetImages(imgNorm, imgFocus, imgDisable, imgPressed);
	}
	
	private CImgObj getImgObj(String strPath)
	{
		CImgObj img;
		// A null path, an empty path or a missing file gives null, which clears that state's image
		// and rectangle.
		if( (strPath != null) && (strPath.length() > 0) && CConFile.isFileExist(strPath)){
			img = new CImgObj();
			img.load(strPath);
		}
		else{
			img = null;
		}
		return img;
	}
	
	public void	SetImages( CImgObj imgNorm,	CImgObj imgFocus, CImgObj imgDisable,	CImgObj imgPressed )
	{
		SetStateImage(STATE_NORMAL, imgNorm);
		SetStateImage(STATE_FOCUS, imgFocus);
		SetStateImage(STATE_DISABLE, imgDisable);
		SetStateImage(STATE_PRESSED, imgPressed);
		
		// With no normal image or rectangle, the normal state borrows the focus rectangle, and the
		// bound rect follows it only when a focus image exists.
		if ( m_rtEvt[STATE_NORMAL].IsRectEmpty() ) {
			m_rtEvt[STATE_NORMAL].CopyRect( m_rtEvt[STATE_FOCUS] );
			if ( m_images[STATE_FOCUS] != null )			//! there are no UnFocus image.
				super.SetBoundRect( m_rtEvt[STATE_NORMAL] );
		}
		SetFocus( false );
	}

	private void SetStateImage(int nState, CImgObj img) {
		
		// 객체를 버튼상태이벤트에 대입한다.
		if ( img == null )						{ m_images[nState] = null;	m_rtEvt[nState].SetRectEmpty(); }
		else if ( nState >= 0 && nState < STATE_COUNT) {
			m_images[nState]		= img;
			if ( m_images[nState]	!= null )	m_rtEvt[nState].CopyRect( m_images[nState].getRect() );
		}
		
		
	}
	
	public void	SetImages_Ex( CImgObj imgNorm,	CImgObj imgFocus, CImgObj imgDisable,	CImgObj imgPressed )
	{
		SetStateImage_Ex(STATE_NORMAL, imgNorm);
		SetStateImage_Ex(STATE_FOCUS, imgFocus);
		SetStateImage_Ex(STATE_DISABLE, imgDisable);
		SetStateImage_Ex(STATE_PRESSED, imgPressed);
	}
	
	private void SetStateImage_Ex(int nState, CImgObj img) {
		// 객체를 버튼상태이벤트에 대입한다.
		if ( img != null )	{
			// Null arguments are ignored, so second images cannot be cleared through this path.
			if ( nState >= 0 && nState < STATE_COUNT) {
				m_images_Ex[nState]		= img;
			}}
	}

	// 버튼관련 애니메이션
	public void SetPressAnimFrames()									{ SetPressAnimFrames( 10 ); }
	public void SetPressAnimFrames ( int nFrame )
	{
		m_nPressAnimFrames	= nFrame;
	}

	// 버튼의 상태이벤트영역설정
	public void	SetNormalRect( CRect rt )		{ m_rtEvt[STATE_NORMAL].CopyRect(rt); }
	/**
	 * These only copy into the state rectangles; when base posed, the bound rect follows at the
	 * next state change or move.
	 */
	public void	SetFocusRect( CRect rt )		{ m_rtEvt[STATE_FOCUS].CopyRect(rt); }
	public void	SetPressedRect( CRect rt )		{ m_rtEvt[STATE_PRESSED].CopyRect(rt); }



}
