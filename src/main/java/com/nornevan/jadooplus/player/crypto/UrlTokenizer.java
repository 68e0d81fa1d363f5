/*
 * Rewrites a stream URL so it carries a time-limited access token, chosen by a case-insensitive
 * security type. tokenizeUrl dispatches to one builder per type. Each builder signs some mix of
 * the URL path, the secret key, the current time and, for some types, the client IP from
 * IpResponseParser. The result usually replaces a fixed placeholder in the URL. md5Bytes, md5Hex
 * and hmacSha1Hex are the shared digest helpers, and builders report failure by returning an empty
 * string.
 */
package com.nornevan.jadooplus.player.crypto;

import android.util.Base64;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.i.parser.IpResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.xbill.DNS.utils.base16;

public class UrlTokenizer {

    /**
     * Key and value are turned into bytes with the platform default charset. The 20-byte MAC
     * becomes 40 lowercase hex characters, and null is returned if the algorithm, the key or a
     * null argument fails.
     */
    public static String hmacSha1Hex(String value, String key) {
        String digest = null;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] bytes = mac.doFinal(value.getBytes());
            digest = base16.toString(bytes).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * Only the directory part of the path is signed, while the full path with its query is
     * appended to the result. The scheme is always http, and url.getHost() leaves out any port.
     */
    private static String buildSignedUrl(String inputUrl, String userId, long ttl) {
        if (inputUrl == null) {
            return "";
        }
        URL url;
        try {
            url = new URL(inputUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
        String host = url.getHost();
        String path = url.getFile();
        String fileName;
        try {
            // For "/a/b/c.m3u8" this gives "/a/b". A URL with an empty path has no "/", so
            // lastIndexOf returns -1 and substring throws, giving "".
            fileName = path.substring(0, path.lastIndexOf("/"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // A path such as "/c.m3u8" yields an empty fileName, so the whole path is signed instead.
        // A slash inside the query, as in "/a/c.m3u8?r=x/y", leaves "/a/c.m3u8?r=x", which the
        // next line cuts to "/a/c.m3u8".
        if (!fileName.startsWith("/")) fileName = "/" + path;
        if (fileName.contains("?")) fileName = fileName.substring(0, fileName.indexOf("?"));
        String toDigest = "" + ttl + fileName + userId;
        //return http://<server_host>/<md5sum>,<ttl><path>
        try {
            byte[] md5Bytes = md5Bytes(toDigest);
            // Base64 of the 16-byte MD5 is 24 characters ending in "==" plus a newline. The trim
            // drops the newline, the "=" padding stays, and "+" and "/" become URL-safe.
            String md5Token = new String(Base64.encode(md5Bytes, Base64.DEFAULT), "UTF-8");
            md5Token = md5Token.replace("+", "-").replace("/", "_").trim();
            return "http://" + host + "/" + md5Token + "," + ttl + path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * tokenType must not be null. subType is read only when tokenType is L3, and a type of NO or
     * any unlisted type leaves the URL unchanged. If a placeholder is missing, its replace is a
     * no-op.
     */
    public static String tokenizeUrl(String url, String tokenType, String subType, String secretKey) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(UrlTokenizer.class.getSimpleName(), "SecurityType = " + tokenType + ", Security SubType = " + subType);
        }
        if (!tokenType.equalsIgnoreCase("NO")) {
            if (tokenType.equalsIgnoreCase("CDN77")) {
                // Expiry is six hours (21600 s) ahead in Unix seconds, for example now 1700000000
                // gives ttl 1700021600.
                long ttl = System.currentTimeMillis() / 1000l + 6 * 60 * 60;
                String token = md5TokenBase64(url, secretKey, ttl);
                url = url.replace("token=cdn_77_token", "secure=" + token + "," + ttl);
            } else if (tokenType.equalsIgnoreCase("CDN77_P")) {
                long ttl = System.currentTimeMillis() / 1000l + 6 * 60 * 60;
                url = buildSignedUrl(url, secretKey, ttl);
            } else if (tokenType.equalsIgnoreCase("EC")) {
                String ecToken = buildEcToken(secretKey);
                url = url.replace("token=ec_hls_token", ecToken);
            } else if (tokenType.equalsIgnoreCase("LW")) {
                // The marker is removed first so that buildStLink signs the bare path. buildStLink
                // returns "" on failure, which replaces the whole URL.
                url = url.replace("?token=w", "");
                url = buildStLink(url, secretKey);
            } else if (tokenType.equalsIgnoreCase("HW")) {
                URL uri;
                try {
                    uri = new URL(url);
                } catch (MalformedURLException e) {
                    return url;
                }
                // Only the path is signed. If ttlToken parses as a URL, only its query is kept;
                // otherwise the string is used as it stands.
                String urlPath = uri.getPath();
                String ttlToken = buildTtlToken(urlPath, secretKey);
                try {
                    ttlToken = new URL(ttlToken).getQuery();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                url = url.replace("token=hw_token", ttlToken);
            } else if (tokenType.equalsIgnoreCase("L3") && subType.equalsIgnoreCase("l3_token")) {
                // The bare text "l3_token" is replaced, so "token=l3_token" becomes "token=<Base64
                // token>".
                url = url.replace("l3_token", buildTimeWindowToken(url, secretKey));
            } else if (tokenType.equalsIgnoreCase("L3") && subType.equalsIgnoreCase("l3_hls_token")) {
                URL uri;
                try {
                    uri = new URL(url);
                } catch (MalformedURLException e) {
                    return url;
                }
                String urlPath = uri.getPath();
                String accessToken = appendNvbToken(urlPath, secretKey);
                // Keeps just the query after "?". If appendNvbToken returned "", indexOf gives -1,
                // the substring starts at 0, and the placeholder is replaced with "".
                accessToken = accessToken.substring(accessToken.indexOf('?') + 1);
                url = url.replace("token=l3_hls_token", accessToken);
            } else if (tokenType.equalsIgnoreCase("DAG")) {
                String useridPasshash;
                String querystring = "";
                try {
                    URL daguri = new URL(url);
                    // The text between the first and second "=" is split on "!". A query
                    // "u=42!9f3c" gives userId "42" and passwdHash "9f3c". A missing query, "=" or
                    // "!" makes one of the caught exceptions fire, and the URL is returned
                    // untouched.
                    useridPasshash = daguri.getQuery().split("=")[1];
                    String[] passHash = useridPasshash.split("!");
                    String userId = passHash[0];
                    String passwdHash = passHash[1];
                    querystring = buildSignedQuery(userId, passwdHash, null, secretKey);
                } catch (MalformedURLException e) {
                    return url;
                } catch (NullPointerException e) {
                    return url;
                } catch (PatternSyntaxException e) {
                    return url;
                } catch (IndexOutOfBoundsException e) {
                    return url;
                }
                url = url + "&auth=" + querystring;
            }
        }

        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(UrlTokenizer.class.getSimpleName(), "Tokenized Link : " + url);
        }
        return url;
    }

    /**
     * The string is hashed as platform-default-charset bytes into 16 bytes. The result is null if
     * MD5 is unavailable.
     */
    public static byte[] md5Bytes(String str) {
        byte[] bs;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            bs = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            bs = null;
            e.printStackTrace();
        }
        return bs;
    }

    public static String md5Hex(String str) {
        String hexString;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            // Each byte is masked to 0..255 and left-padded to two hex digits, so -1 becomes "ff"
            // and 10 becomes "0a". The result is always 32 lowercase characters, or "" when MD5 is
            // unavailable.
            for (byte b : digest) {
                int i = b & 255;
                hexString = Integer.toHexString(i);
                while (hexString.length() < 2) {
                    hexString = '0' + hexString;
                }
                stringBuffer.append(hexString);
            }
            hexString = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            hexString = "";
            e.printStackTrace();
        }
        return hexString;
    }

    private static String buildStLink(String url, String secretKey) {
        String result;
        try {
            // Unix seconds six hours ahead. This value is both signed and sent as the "e"
            // parameter.
            long timestamp = (long) ((int) (System.currentTimeMillis() / 1000)) + 6 * 60 * 60;
            String[] split = url.replace("http://", "").split("/", 2);
            String host = split[0];
            String file = "/" + split[1];
            byte[] md5Bytes = md5Bytes(secretKey + file + timestamp);
            StringBuilder sb = new StringBuilder();
            sb.append("http://");
            sb.append(host);
            sb.append(file);
            sb.append("?st=");
            String encoded = new String(Base64.encode(md5Bytes, 0), "UTF-8");
            String plusPattern = Pattern.quote("+");
            // Makes the Base64 URL-safe and removes padding and line breaks, so the 16-byte MD5 of
            // key, file and timestamp becomes a 22-character st value.
            sb.append(encoded.replaceAll(plusPattern, "-").replaceAll("/", "_").replaceAll("=", "").replaceAll("\n", ""));
            sb.append("&e=");
            sb.append(timestamp);
            return sb.toString();
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
            return result;
        }

    }

    private static String md5TokenBase64(String url, String secretKey, long ttl) {
        if (url == null) {
            return "";
        }
        URL uri;
        try {
            uri = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
        // The digest covers ttl, then the path without its query, then the secret key. It is
        // encoded like buildSignedUrl, so the trailing "==" is kept.
        String path = uri.getFile();
        String fileName;
        try {
            if (path.contains("?")) fileName = path.substring(0, path.indexOf("?"));
            else fileName = path;
            byte[] md5Bytes = md5Bytes("" + ttl + fileName + secretKey);
            String md5Token = new String(Base64.encode(md5Bytes, Base64.DEFAULT), "UTF-8");
            md5Token = md5Token.replace("+", "-").replace("/", "_").trim();
            return md5Token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String buildSignedQuery(String userId, String passwdHash, String pathQuery, String secretKey) {
        String querystring = "";
        String userIP = IpResponseParser.getIpAddress();
        String res;
        String infoLavel;
        String sign;
        String signString;

        // A non-empty pathQuery selects conf p1 and is included in the signature, while otherwise
        // conf is p0. The charAt check is always true inside this branch.
        if (pathQuery != null && !pathQuery.isEmpty()) {//p=1 pathquery in signature
            infoLavel = "p" + "1";
            signString = userIP + (infoLavel.charAt(1) == '1' ? pathQuery : "") + userId + passwdHash;
        } else {//p=0 pathquery not in signature
            infoLavel = "p" + "0";
            signString = userIP + userId + passwdHash;
        }
        int stime = (int) (System.currentTimeMillis() / 1000);
        String validity = "5";
        signString += "" + stime + validity + "" + infoLavel + secretKey;
        try {
            sign = md5Hex(new String(signString.getBytes(), "UTF-8"));

            String query = "stime=" + stime + "&validity=" + validity + "&agn=0&conf=" + infoLavel + "&sign=" + sign;

            // DEFAULT Base64 breaks lines every 76 characters, so the newlines are stripped to
            // keep the auth parameter on one URL line. "" is returned if encoding fails.
            res = new String(Base64.encode(query.getBytes(), Base64.DEFAULT), "UTF-8");
            res = res.replaceAll("\n", "");
            querystring = res;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return querystring;
    }

    private static String buildEcToken(String secretKey) {
        String en;
        try {
            // Unlike the other builders, the expiry here is in milliseconds, now plus 21600000. It
            // is sent with the client IP to SecureEncryptor.encrypt, and "" is returned if that
            // throws either listed exception.
            String expire = String.valueOf(System.currentTimeMillis() + 6 * 60 * 60 * 1000);
            String ip = IpResponseParser.getIpAddress();
            String param = "ec_expire=" + expire + "&ec_clientip=" + ip;
            en = SecureEncryptor.encrypt(secretKey, param);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            en = "";
            e.printStackTrace();
        }
        return en;
    }

    private static String appendNvbToken(String url, String myAccessToken) {
        int nvafter = 30;
        long nvbefore = 0l;
        String nvb = "0";
        String thisTokenParams = "";
        try {
            Calendar cal2 = Calendar.getInstance();
            final long millis = cal2.getTimeInMillis();
            // Not-before is the current UTC time as 14 digits (yyyyMMddHHmmss), and not-after is
            // the same clock 30 seconds later.
            nvb = DateFormatUtils.format(millis, "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00"));
            nvbefore = Long.parseLong(nvb);

            thisTokenParams = "?nvb=" + nvb + "&nva=" + DateFormatUtils.format(millis + nvafter * 1000, "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00"));
            String token = hmacSha1Hex(url + thisTokenParams, myAccessToken);
            // "%1.1s" prints "0" and "%20.20s" keeps the first 20 of the 40 HMAC hex characters,
            // so the token is 21 characters. Any exception makes the method return "".
            token = String.format("%1.1s%20.20s", "0", token);
            String finalUrl = url + thisTokenParams + "&token=" + token;
            return finalUrl;
        } catch (Exception ex) {
        }
        return "";
    }

    private static String buildTimeWindowToken(String url, String myAccessToken) {
        String finalUrl = "";
        URL uri;
        long nvbefore = 0l;
        long nvafter = 0l;
        try {
            Calendar cal = Calendar.getInstance();
            final long millis = cal.getTimeInMillis();
            String nvb = DateFormatUtils.format(millis, "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00"));
            nvbefore = Long.parseLong(nvb);
            // Start and end are 14-digit UTC timestamps 30 seconds apart. A formatting or parse
            // error returns "".
            nvafter = Long.parseLong(DateFormatUtils.format(millis + 30 * 1000, "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00")));
        } catch (Exception ex) {
            return finalUrl;
        }

        try {
            uri = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
        String path = uri.getPath();
        // The MD5 covers the path, the two times and, after "#", the access token. The key appears
        // only in the digest input, never in queryToken.
        String toDigest = path + "?start_time=" + nvbefore + "&end_time=" + nvafter + "#" + myAccessToken;
        String digest = md5Hex(toDigest);
        String resToken = "";
        String queryToken = "start_time=" + nvbefore + "&end_time=" + nvafter + "&digest=" + digest;
        try {
            //Base64 encode the token string
            resToken = Base64.encodeToString(queryToken.getBytes(), Base64.NO_WRAP);

        } catch (Exception ex) {
        }
        return resToken;
    }

    private static String buildTtlToken(String url, String pass) {
        String resToken;
        String ip = IpResponseParser.getIpAddress();
        int sletime = 6 * 60 * 60; // add 6 hour from current time
        long ttl = (int) (System.currentTimeMillis() / 1000) + sletime;
        // The url here is the path passed in from the HW branch. The last segment's name before
        // any "?" is removed, so "/live/ch1/index.m3u8" is signed as
        // "/live/ch1/?ttl=...&ip=...&l=0&pass=<pass>".
        String toDigest = url.replace(url.split("/")[url.split("/").length - 1].split("\\?")[0], "") + "?ttl=" + ttl + "&ip=" + ip + "&l=" + 0 + "&pass=" + pass;
        String digest = md5Hex(toDigest);
        // The query repeats ttl, ip and l but carries the MD5 digest in place of the pass value,
        // so the pass is never sent.
        String queryToken = "ttl=" + ttl + "&ip=" + ip + "&l=" + 0 + "&token=" + digest;
        resToken = queryToken;
        return resToken;
    }
}
