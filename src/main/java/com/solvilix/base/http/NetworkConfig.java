/*
 * Holds network settings in builder style: setIPv4First sets a flag and returns this for chaining.
 * The package-private apply installs a custom DNS resolver on an OkHttp builder only when that
 * flag is set.
 */
package com.solvilix.base.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Network settings for SBClient's OkHttp client, made by NetworkInitializer.
 */
public class NetworkConfig {
    private boolean ipv4First;

    /**
     * Connect to a host's IPv4 addresses before its IPv6 ones.
     */
    public NetworkConfig setIPv4First() {
        ipv4First = true;
        return this;
    }

    void apply(OkHttpClient.Builder builder) {
        // Without the flag, the builder keeps OkHttp's default resolver.
        if (ipv4First) {
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    List<InetAddress> ipv4 = new ArrayList<>();
                    List<InetAddress> others = new ArrayList<>();
                    // Partitions the system resolver's answer without reordering within each
                    // group: IPv4 addresses come first in their original order, then all others.
                    // E.g. [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b].
                    for (InetAddress address : Dns.SYSTEM.lookup(hostname)) {
                        if (address instanceof Inet4Address) {
                            ipv4.add(address);
                        } else {
                            others.add(address);
                        }
                    }
                    ipv4.addAll(others);
                    return ipv4;
                }
            });
        }
    }
}
