package com.cyvitra.pro.app;

// Build-time settings: the server used when the config table names no app_endpoint.
public class AppConfig {
    public static final String DEFAULT_ENDPOINT = "http://localhost:8080/";
}
