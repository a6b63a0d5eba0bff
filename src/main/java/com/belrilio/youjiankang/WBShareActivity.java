/*
 * Adds nothing to WBShareCallBackActivity from the Umeng social library; all behavior is
 * inherited.
 */
package com.belrilio.youjiankang;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity
{
}
