package com.cyvonor.puzzlebobble.wxapi;

/**
 * Inherits all behaviour from the MSDK WeChat entry activity, adding nothing.
 */
public class WXEntryActivity extends com.tencent.msdk.weixin.WXEntryActivity {
   
}
