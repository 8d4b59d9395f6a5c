package com.jalladex.lib.frmWork;

/**
 * An animation that an AnimListner is told about.
 */
public class CAnimation {
}
