package com.solvilix.base.http

import android.content.Context
import modules.BootModule

/**
 * Boot module that hands the app's network settings and app id to SBClient.
 */
class NetworkInitializer(private val config: NetworkConfig, private val appId: String) : BootModule {

    override fun init(context: Context) {
        SBClient.getInstanceV3(context).setNetworkConfig(config, appId)
    }

    companion object {
        fun createDefaultNetworkConfig(): NetworkConfig = NetworkConfig()
    }
}
