package com.dalsalio.TrustDefender.framkarcfsmqraw;

import com.dalsalio.TrustDefender.TMXProfilingConnectionsInterface;

import java.io.IOException;
import java.util.Map;

public class nonnnn implements Runnable {
    public static int b0068h00680068hh;
    public static int bh0068hh0068h;
    public static int b0068006800680068hh;
    public static int bh006800680068hh;

    private static final String b00780078xx00780078;
    private final byte[] b0078xxx00780078;
    private final ooonnn b0078x00780078x0078;
    private final TMXProfilingConnectionsInterface.TMXCallback bxxxx00780078;
    private final TMXProfilingConnectionsInterface.HttpMethod bx007800780078x0078;
    private final int bx0078xx00780078;
    private final String b0078007800780078x0078;

    static {
        b0068006800680068hh = 1;
        bh0068hh0068h = 2;
        b0068h00680068hh = 8;
        String tag = oonnnn.bd006400640064dd(nonnnn.class);
        if (b0068hhh0068h() * (b0068006800680068hh + b0068hhh0068h()) % bh0068hh0068h != 0) {
            b0068h00680068hh = 57;
            bh006800680068hh = 68;
        }
        b00780078xx00780078 = tag;
    }

    public nonnnn(ooonnn connection, TMXProfilingConnectionsInterface.HttpMethod method, String url, Map<String, String> headers, byte[] body, int retries, TMXProfilingConnectionsInterface.TMXCallback callback) {
        this.b0078x00780078x0078 = connection;
        if (!(headers == null || headers.isEmpty())) {
            connection.b0064dddd0064(headers);
        }
        this.bx007800780078x0078 = method;
        this.b0078xxx00780078 = body;
        this.bxxxx00780078 = callback;
        this.b0078007800780078x0078 = url;
        this.bx0078xx00780078 = retries <= 0 ? 0 : retries;
    }

    private void by0079yy00790079(boolean retry) {
        long startTime = System.nanoTime();
        String tag = b00780078xx00780078;
        oonnnn.nnonnn.byy0079y00790079(tag, oonnon.b0064d0064006400640064("", '\u00c9', '\u0091', '\u0001') + this.b0078007800780078x0078, retry ? oonnon.bd00640064006400640064("", '\u000b', '\u0003') : oonnon.bd00640064006400640064("", '\u00ec', '\0'));
        TMXProfilingConnectionsInterface.HttpMethod httpMethod = this.bx007800780078x0078;
        TMXProfilingConnectionsInterface.HttpMethod getMethod = TMXProfilingConnectionsInterface.HttpMethod.GET;
        int status = -1;
        if (httpMethod == getMethod) {
            status = this.b0078x00780078x0078.b006400640064dd0064(this.b0078007800780078x0078);
        } else if (httpMethod == TMXProfilingConnectionsInterface.HttpMethod.POST) {
            status = this.b0078x00780078x0078.bd006400640064d0064(this.b0078007800780078x0078, this.b0078xxx00780078);
        }
        long endTime = System.nanoTime();
        if ((b0068h00680068hh + b0068006800680068hh) * b0068h00680068hh % bh0068hh0068h != bh006800680068hh) {
            b0068h00680068hh = b0068hhh0068h();
            bh006800680068hh = b0068hhh0068h();
        }
        long elapsedMillis = (endTime - startTime) / 1000000;
        if (status < 0) {
            oonnnn.b0064d0064d0064d(tag, oonnon.b0064d0064006400640064("", '\u00fc', '\u00ef', '\u0002') + this.b0078007800780078x0078 + oonnon.bd00640064006400640064("", '\u00c5', '\u0003') + this.b0078x00780078x0078.b00640064d0064d0064().toString() + oonnon.bd00640064006400640064("", '\u00e5', '\u0004') + elapsedMillis + oonnon.bd00640064006400640064("", '\f', '\u0003'));
            return;
        }
        oonnnn.nnonnn.b00790079yy00790079(tag, oonnon.b0064d0064006400640064("", 'x', '\u00f5', '\u0002') + this.b0078x00780078x0078.bdd00640064d0064() + oonnon.bd00640064006400640064("", '\u00dc', '\0') + elapsedMillis + oonnon.b0064d0064006400640064("", '=', '\u00f7', '\u0001'));
    }

    public static int bhhhh0068h() {
        return 2;
    }

    public static int b0068hhh0068h() {
        return 82;
    }

    @Override
    public void run() {
        TMXProfilingConnectionsInterface.TMXHttpResponseCode latestCode;
        int attempt = 0;
        TMXProfilingConnectionsInterface.TMXHttpResponseCode responseCode = this.b0078x00780078x0078.b00640064d0064d0064();
        // Repeat the request until it succeeds, hits a terminal code or runs out of retries.
        while (true) {
            if (attempt > this.bx0078xx00780078) {
                break;
            } else if (responseCode.succeeded() || responseCode.getHttpResponseCode() == -6 || responseCode.getHttpResponseCode() == -5) {
                break;
            } else {
                by0079yy00790079(attempt != 0);
                int nextAttempt = attempt + 1;
                latestCode = this.b0078x00780078x0078.b00640064d0064d0064();
                if (!latestCode.succeeded()) {
                    oonnnn.b0064d0064d0064d(b00780078xx00780078, oonnon.bd00640064006400640064("", '\u008b', '\0') + latestCode.getHttpResponseCode() + oonnon.bd00640064006400640064("", '\u001a', '\u0002') + this.b0078007800780078x0078);
                }
                attempt = nextAttempt;
                responseCode = latestCode;
            }
        }
        try {
            TMXProfilingConnectionsInterface.TMXCallback callback = this.bxxxx00780078;
            if (callback != null) {
                callback.onComplete(responseCode, responseCode.getHttpResponseCode() == 200 ? this.b0078x00780078x0078.bd0064d0064d0064() : null);
            }
        } catch (IOException e) {
            String tag = b00780078xx00780078;
            StringBuilder message = new StringBuilder().append(oonnon.bd00640064006400640064("", '\u00ef', '\0')).append(responseCode.toString());
            if ((b0068h00680068hh + b0068006800680068hh) * b0068h00680068hh % bhhhh0068h() != bh006800680068hh) {
                b0068h00680068hh = 93;
                bh006800680068hh = b0068hhh0068h();
            }
            oonnnn.b00640064d0064dd(tag, message.append(oonnon.bd00640064006400640064("", '\u0007', '\u0005')).append(this.b0078x00780078x0078.b0064dd0064d0064()).toString());
        } finally {
            this.b0078x00780078x0078.b0064d0064dd0064();
        }
    }
}
