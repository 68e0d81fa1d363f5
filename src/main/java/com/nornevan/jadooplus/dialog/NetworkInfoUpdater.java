/*
 * Fills the info page's device fields: network details, the formatted device id, OS, app version,
 * architecture, user email and server name. It reads its views through the owner's activity and
 * its data from owner.deviceInfo, so it must run after InfoFragment.onStart sets deviceInfo and
 * after the layout is attached to the activity. Any exception, such as a missing view or too few
 * network fields, is printed and stops the remaining updates; fields already set keep their new
 * values.
 */
package com.nornevan.jadooplus.dialog;

import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.login.OauthStorage;

class NetworkInfoUpdater implements Runnable {
   final InfoFragment owner;

   NetworkInfoUpdater(InfoFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         TextView wifiValue = (TextView)this.owner.activity.findViewById(R.id.wifi_value);
         TextView subnetValue = (TextView)this.owner.activity.findViewById(R.id.subnet_value);
         TextView gatewayValue = (TextView)this.owner.activity.findViewById(R.id.gateway_value);
         TextView pDnsValue = (TextView)this.owner.activity.findViewById(R.id.pDNS_value);
         TextView sDnsValue = (TextView)this.owner.activity.findViewById(R.id.sDNS_value);
         TextView macValue = (TextView)this.owner.activity.findViewById(R.id.mac_value);
         TextView osValue = (TextView)this.owner.activity.findViewById(R.id.os_value);
         TextView appValue = (TextView)this.owner.activity.findViewById(R.id.jApp_value);
         TextView architectureValue = (TextView)this.owner.activity.findViewById(R.id.architecture_value);
         String deviceSystemInfo = this.owner.deviceInfo.getNetworkDetails();
         // The pipe is escaped because split takes a regex. Only even positions 0 to 8 are shown,
         // so at least nine fields are needed.
         String[] deviceSystemInfoList = deviceSystemInfo.split("\\|");
         wifiValue.setText(deviceSystemInfoList[0]);
         subnetValue.setText(deviceSystemInfoList[2]);
         gatewayValue.setText(deviceSystemInfoList[4]);
         pDnsValue.setText(deviceSystemInfoList[6]);
         sDnsValue.setText(deviceSystemInfoList[8]);
         String macAddress = DeviceUtils.getUuid();
         // Each insertion lengthens the text by one, so the index steps by five. For
         // "001122334455", dots go in at 4 and 9, giving "0011.2233.4455", and an 8-character
         // value gets no trailing dot.
         StringBuilder macAddressBuilt = new StringBuilder(macAddress);

         // Insert a dot after every group of four characters
         for(int i = 4; i < macAddressBuilt.length(); i += 5) {
            macAddressBuilt.insert(i, ".");
         }

         macValue.setText(macAddressBuilt.toString());
         osValue.setText(this.owner.deviceInfo.getSystemInfo());
         appValue.setText(this.owner.deviceInfo.getPackageVersion(this.owner.activity.getPackageName()));
         this.owner.tabStatusValue.setText(OauthStorage.getUserEmail(PlaybackState.activity));
         architectureValue.setText(System.getProperty("os.arch"));
         // AppConfig.serverName is preferred, with nameServer as the fallback; nameServer may
         // itself be null.
         if(AppConfig.serverName != null) {
            this.owner.serverValue.setText(AppConfig.serverName);
         } else {
            this.owner.serverValue.setText(AppConfig.nameServer);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
