/*
 * Plain record of public fields with no constructor or checks; unset fields stay null and useVPC
 * stays false.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Connection by ticket. The ticket is a Base64 INI text whose [Desktop] section names the gateway;
 * uuid is used as the TLS domain name.
 */
public class ConnectionConfig {
    public String id;
    public String user;
    public String connectionTicket;
    public boolean useVPC;
    public String uuid;
    public AspClientType type;
}
