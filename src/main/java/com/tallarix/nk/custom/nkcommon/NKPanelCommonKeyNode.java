package com.tallarix.nk.custom.nkcommon;

/**
 * NKPanel Node object
 */

public class NKPanelCommonKeyNode 
{

}
