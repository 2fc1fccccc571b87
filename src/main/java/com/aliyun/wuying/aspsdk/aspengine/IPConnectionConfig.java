/*
 * A plain mutable holder with public fields and no checks; ports are kept as strings, TLS is a
 * flag and type is an AspClientType.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Direct connection to a host, with a token instead of a ticket. uuid is used as the TLS domain name.
 */
public class IPConnectionConfig {
    public String id;
    public String host;
    public String port;
    public String udpPort;
    public String token;
    public boolean enableTls;
    public String uuid;
    public AspClientType type;
}
