/*
 * An S3 client built from an S3Config. The constructor fixes the endpoint, region and HTTP client
 * once; send then places the bucket in the host or the path, collects the headers to sign, gets a
 * SigV4 Authorization header from authorization and executes the call. request adds the status
 * check on top of send. Callers read XML replies with parseResponse, which closes the response,
 * then walk the tree with childElements and childText, whose names ignore any namespace prefix.
 * query builds the (name, value) pair lists that send takes.
 */
package app.ftp;

import app.pinning.AwsV4Signer;
import app.pinning.S3Config;
import app.ui.TlsSetup;

import com.dormeno.core.FsException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The S3 request client: builds path-style or virtual-host URLs from the endpoint, signs each
 * request with AWS Signature Version 4 and fails on an HTTP error with the server's message.
 */
public final class HttpDispatcher {
    public static final MediaType XML_TYPE = MediaType.get("application/xml");
    /**
     * send uses this for PUT and POST calls that have no body, because OkHttp refuses those
     * methods with a null body.
     */
    public static final RequestBody EMPTY_BODY = RequestBody.create(new byte[0]);
    /** SHA-256 of an empty body. */
    public static final String EMPTY_HASH = "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855";

    public final S3Config config;
    public final HttpUrl endpoint;
    public final String region;
    public final OkHttpClient httpClient;

    public HttpDispatcher(S3Config config) {
        this.config = config;
        String url = config.endpoint.trim();
        if (url.length() == 0) {
            url = "https://s3.amazonaws.com";
        } else if (!url.contains("://")) {
            url = "https://" + url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new FsException("Invalid S3 endpoint: " + config.endpoint);
        }
        this.endpoint = parsed;
        // The region is part of the signing key and the credential scope, so it must match the one
        // the server expects; a blank region means us-east-1.
        this.region = config.region.length() == 0 ? "us-east-1" : config.region;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        // Custom trust managers are installed only when the config carries certificate trust;
        // otherwise the client keeps OkHttp's default TLS setup.
        if (config.certificateTrust != null) {
            TlsSetup.installTrustManagers(builder, config.certificateTrust);
        }
        this.httpClient = builder.build();
    }

    /**
     * Sends a signed request and returns the response without checking its status. [query] is a
     * list of (name, value) pairs; a null [payloadHash] means the empty body's hash without a
     * body and UNSIGNED-PAYLOAD with one.
     */
    public final Response send(String method, String bucket, String key, List query, RequestBody body, String payloadHash, Map headers) {
        String canonicalUri;
        HttpUrl base = this.endpoint;
        String host = base.host();
        String encodedKey = AwsV4Signer.uriEncode(key, false);
        // Path style, or a call with no bucket at all, puts the bucket in the path. Otherwise the
        // bucket becomes a host prefix. For bucket "photos", key "a.jpg" and host
        // s3.amazonaws.com, this gives host photos.s3.amazonaws.com with URI "/a.jpg", where path
        // style gives "/photos/a.jpg".
        if (this.config.pathStyle || bucket.length() == 0) {
            canonicalUri = "/" + (bucket.length() == 0 ? "" : AwsV4Signer.uriEncode(bucket, true) + "/") + encodedKey;
        } else {
            host = bucket + "." + host;
            canonicalUri = "/" + encodedKey;
        }
        String hostHeader = host;
        // The signed host carries the port only when it differs from the scheme's default,
        // matching the Host header OkHttp sends for the URL.
        if (base.port() != HttpUrl.defaultPort(base.scheme())) {
            hostHeader = host + ":" + base.port();
        }
        String canonicalQuery = query == null || query.isEmpty() ? "" : AwsV4Signer.buildQuery(query);
        String hash = payloadHash != null ? payloadHash : (body == null ? EMPTY_HASH : "UNSIGNED-PAYLOAD");
        // A new formatter on each call, since SimpleDateFormat cannot be shared between threads.
        // SigV4 timestamps must be in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String amzDate = format.format(new Date());

        // The TreeMap keeps header names sorted, the order the canonical request needs. Extra
        // header names are lowercased and their values trimmed; an extra header with a name
        // already present replaces that entry.
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("host", hostHeader);
        signed.put("x-amz-content-sha256", hash);
        signed.put("x-amz-date", amzDate);
        if (headers != null) {
            for (Object entry : headers.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                signed.put(((String) e.getKey()).toLowerCase(Locale.ROOT), ((String) e.getValue()).trim());
            }
        }
        String authorization = authorization(this.config.accessKey, this.config.secretKey, this.region, method, canonicalUri, canonicalQuery, signed, hash, amzDate);

        // The URL is rebuilt from the same canonicalUri and canonicalQuery that were signed, so
        // the path and query sent match the signature. A host containing ':' (an IPv6 literal) is
        // bracketed, and the port is always written out.
        String url = base.scheme() + "://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + base.port() + canonicalUri + (canonicalQuery.length() == 0 ? "" : "?" + canonicalQuery);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new FsException("Invalid S3 URL: " + url);
        }
        Request.Builder request = new Request.Builder().url(httpUrl);
        // Host is left out here because OkHttp sets it from the URL.
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (!e.getKey().equals("host")) {
                request.header(e.getKey(), e.getValue());
            }
        }
        request.header("Authorization", authorization);
        if (body == null && (method.equals("PUT") || method.equals("POST"))) {
            body = EMPTY_BODY;
        }
        request.method(method, body);
        // An IOException from the call is rethrown as FsException; when it has no message, its
        // toString is used instead.
        try {
            return this.httpClient.newCall(request.build()).execute();
        } catch (IOException e) {
            throw new FsException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }

    /**
     * The SigV4 Authorization header of one request: [signed] holds the lowercase header names and
     * values to sign (host, x-amz-content-sha256, x-amz-date and any extra), [hash] the payload hash.
     */
    public static String authorization(String accessKey, String secretKey, String region, String method, String canonicalUri, String canonicalQuery, TreeMap<String, String> signed, String hash, String amzDate) {
        StringBuilder canonicalHeaders = new StringBuilder();
        StringBuilder signedHeaders = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            // Each header adds "name:value\n", so canonicalHeaders already ends with a newline and
            // the "\n" after it leaves the blank line the canonical request needs.
            canonicalHeaders.append(e.getKey()).append(':').append(e.getValue()).append('\n');
            if (signedHeaders.length() > 0) {
                signedHeaders.append(';');
            }
            signedHeaders.append(e.getKey());
        }
        String canonicalRequest = method + "\n" + canonicalUri + "\n" + canonicalQuery + "\n" + canonicalHeaders + "\n" + signedHeaders + "\n" + hash;
        String scope = AwsV4Signer.credentialScope(amzDate, region, "s3");
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n" + AwsV4Signer.sha256Hex(canonicalRequest.getBytes(StandardCharsets.UTF_8));
        // The signing key is derived by chaining HMACs: "AWS4"+secret over the yyyyMMdd part of
        // amzDate, then the region, the service "s3" and "aws4_request". The final HMAC signs
        // stringToSign.
        byte[] signingKey = AwsV4Signer.hmacSha256(("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8), amzDate.substring(0, 8).getBytes(StandardCharsets.UTF_8));
        signingKey = AwsV4Signer.hmacSha256(signingKey, region.getBytes(StandardCharsets.UTF_8));
        signingKey = AwsV4Signer.hmacSha256(signingKey, "s3".getBytes(StandardCharsets.UTF_8));
        signingKey = AwsV4Signer.hmacSha256(signingKey, "aws4_request".getBytes(StandardCharsets.UTF_8));
        String signature = AwsV4Signer.toHex(AwsV4Signer.hmacSha256(signingKey, stringToSign.getBytes(StandardCharsets.UTF_8)));
        return "AWS4-HMAC-SHA256 Credential=" + accessKey + "/" + scope + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature;
    }

    /** As [send], but an HTTP error closes the response and throws with the server's message. */
    public final Response request(String method, String bucket, String key, List query, RequestBody body, String payloadHash, Map headers) {
        Response response = send(method, bucket, key, query, body, payloadHash, headers);
        if (!response.isSuccessful()) {
            // On an error the body is read for its message, and any failure to read it leaves the
            // text empty. The response is closed in every case so the connection is released; the
            // status code is still available after close.
            String text = "";
            try {
                ResponseBody responseBody = response.body();
                text = responseBody == null ? "" : responseBody.string();
            } catch (Exception ignored) {
            } finally {
                response.close();
            }
            throw new FsException(method + " " + key + " failed: HTTP " + response.code() + (text.length() == 0 ? "" : ": " + describeError(text)));
        }
        return response;
    }

    /**
     * Kotlin default-argument form: mask bit 8 = query (empty), 16 = body (none), 32 = payloadHash
     * (computed), 64 = headers (none).
     */
    public static Response request$default(HttpDispatcher client, String method, String bucket, String key, List query, RequestBody body, String payloadHash, Map headers, int mask) {
        // Each set bit replaces its argument with a default: bit 8 an empty query, 16 no body, 32
        // a computed payload hash and 64 no extra headers.
        if ((mask & 8) != 0) {
            query = Collections.emptyList();
        }
        if ((mask & 16) != 0) {
            body = null;
        }
        if ((mask & 32) != 0) {
            payloadHash = null;
        }
        if ((mask & 64) != 0) {
            headers = Collections.emptyMap();
        }
        return client.request(method, bucket, key, query, body, payloadHash, headers);
    }

    /** Reads and closes [response] and returns its XML root; an <Error> document throws. */
    public static Element parseResponse(Response response, String operation) {
        String text;
        // The response is closed whether or not reading succeeds, so callers must not use it after
        // this call.
        try {
            ResponseBody body = response.body();
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            throw new FsException(operation + " failed: " + e, e);
        } finally {
            response.close();
        }
        Element root;
        try {
            root = SecureXmlParser.parseSecureXml(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false).getDocumentElement();
        } catch (Exception e) {
            throw new FsException(operation + ": invalid response", e);
        }
        // An <Error> root is checked by its local name, so a prefixed root name is caught as well.
        if ("Error".equals(localName(root))) {
            throw new FsException(operation + " failed: " + describeError(text));
        }
        return root;
    }

    static String localName(Node node) {
        String name = node.getNodeName();
        // "ns:Key" gives "Key"; a name without a colon is returned whole.
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    /** The direct child elements of [parent] named [name]. */
    public static List<Element> childElements(Element parent, String name) {
        ArrayList<Element> result = new ArrayList<>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only direct children are matched, not deeper descendants, and the comparison uses
            // the name without its prefix.
            if (child instanceof Element && name.equals(localName(child))) {
                result.add((Element) child);
            }
        }
        return result;
    }

    /** The text of the first child element [name] of [parent], or null. */
    public static String childText(Element parent, String name) {
        List<Element> list = childElements(parent, name);
        if (list.isEmpty()) {
            return null;
        }
        // getTextContent joins all descendant text; the result is trimmed.
        String text = list.get(0).getTextContent();
        return text == null ? null : text.trim();
    }

    /** "Code: Message" of an S3 error document, or the text itself (at most 200 characters). */
    public static String describeError(String text) {
        // The non-greedy groups with DOTALL take the first Code and Message, even when they span
        // lines. "<Code>NoSuchKey</Code><Message>Missing</Message>" gives "NoSuchKey: Missing". A
        // Message with no Code is ignored, and the raw text is used instead.
        Matcher code = Pattern.compile("<Code>(.*?)</Code>", Pattern.DOTALL).matcher(text);
        Matcher message = Pattern.compile("<Message>(.*?)</Message>", Pattern.DOTALL).matcher(text);
        if (code.find()) {
            return message.find() ? code.group(1) + ": " + message.group(1) : code.group(1);
        }
        return text.length() > 200 ? text.substring(0, 200) : text;
    }

    /** Kotlin Pair list helper for query parameters. */
    public static List<Pair> query(String... namesAndValues) {
        ArrayList<Pair> list = new ArrayList<>();
        // Arguments are taken two at a time, so a trailing name without a value is dropped. For
        // example, query("prefix", "a/", "delimiter", "/") gives two pairs.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            list.add(new Pair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return list;
    }
}
