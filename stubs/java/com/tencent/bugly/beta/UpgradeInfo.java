/*
 * Plain stand-in for Bugly's upgrade info (see Beta): the newer build's version name.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public String versionName;
}
