package com.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Stand-in for the vendor's crypto helper: reads back the Base64 that the ad server stand-in (adserver.AdServer) sends. */
public class CryptUtil {
    public String ifc_decrypt(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
