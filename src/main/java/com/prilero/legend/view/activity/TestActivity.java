/*
 * Test screen that reads the current Wi-Fi connection info and shows its BSSID, SSID, MAC address,
 * network id and raw integer IP address, one per line.
 */
package com.prilero.legend.view.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.prilero.legend.R;
import com.prilero.legend.view.base.BaseActivity;

/**
 * @description 测试
 */
public class TestActivity extends BaseActivity {

    @Override
    protected int getContentID() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        TextView tvIpAddress = findViewById(R.id.tv_ip_address);
        WifiInfo wifiInfo = getWifiInfo();
        // The IP is shown as the raw int from getIpAddress, not as the dotted form that intToIp
        // produces.
        String wifiStr = wifiInfo.getBSSID() + "\r\n" +
                wifiInfo.getSSID() + "\r\n" +
                wifiInfo.getMacAddress() + "\r\n" +
                wifiInfo.getNetworkId() + "\r\n" +
                wifiInfo.getIpAddress();
        tvIpAddress.setText(wifiStr);
    }

    private WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    // 获取手机的 wifi 本地 IP 地址, 即局域网IP
    private String getWifiIp() {
        // 获取wifi管理器
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // 判断 wifi 是否开启
        if (!wifiMgr.isWifiEnabled()) {
            // Wi-Fi is switched on first when it is off, before the connection info is read.
            wifiMgr.setWifiEnabled(true);
        }
        //getConnectionInfo方法获取当前的wifi的连接信息
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        //getIpAddress()方法获得手机的本地IP地址
        int ipAddress = wifiInfo.getIpAddress();
        return (intToIp(ipAddress));
    }

    //因为得到的ip是int类型，所以要转化为String类型
    private String intToIp(int ip) {
        // The lowest byte comes first: for example, 0x0100A8C0 gives 192.168.0.1. The final & 0xFF
        // removes the sign bits that >> carries in for the top byte.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                + "." + (ip >> 24 & 0xFF);
    }
}
