package com.dalsalio.TrustDefender.framkarcfsmqraw;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class nnnonn extends SSLSocketFactory {
    public static int b00630063c0063cc = 67;
    public static int b0063c00630063cc = 2;
    public static int bcc00630063cc = 1;
    public static int b0063ccc0063c;

    private static final String by007900790079yy = oonnnn.bd006400640064dd(nnnonn.class);
    private SSLSocketFactory b0079007900790079yy;

    static {
        // Opaque arithmetic check; it only updates the static counters.
        int value = b00630063c0063cc;
        if (value * (bcc00630063cc + value) % b0063c00630063cc != 0) {
            b00630063c0063cc = bc006300630063cc();
            b0063ccc0063c = 0;
        }
    }

    public nnnonn() {
        try {
            SSLContext sslContext = SSLContext.getInstance(oonnon.b0064d0064006400640064("", '\u00b9', '\u0086', '\0'));
            sslContext.init(null, null, null);
            this.b0079007900790079yy = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            oonnnn.nnonnn.b007900790079y00790079(by007900790079yy, oonnon.bd00640064006400640064("", ':', '\u0000'));
        }
    }

    // Restricts the enabled protocols of SSL sockets before they are handed out.
    private Socket bdddd00640064(Socket socket) {
        if (socket instanceof SSLSocket) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{oonnon.bd00640064006400640064("", '\u00cc', '\u0004')});
            } catch (IllegalArgumentException e) {
                oonnnn.nnonnn.bd00640064ddd(by007900790079yy, oonnon.bd00640064006400640064("", '\u00d3', '\u0003'));
                return socket;
            }
        }
        if (((bc006300630063cc() + bcc00630063cc) * bc006300630063cc()) % b0063c00630063cc != b0063ccc0063c) {
            b00630063c0063cc = bc006300630063cc();
            b0063ccc0063c = 13;
        }
        return socket;
    }

    public static int bccc00630063c() {
        return 0;
    }

    public static int b00630063cc0063c() {
        return 2;
    }

    public static int bc0063cc0063c() {
        return 1;
    }

    public static int bc006300630063cc() {
        return 37;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        if (((b00630063c0063cc + bcc00630063cc) * b00630063c0063cc) % b0063c00630063cc != b0063ccc0063c) {
            b00630063c0063cc = bc006300630063cc();
            b0063ccc0063c = 43;
        }
        return bdddd00640064(this.b0079007900790079yy.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        // Both loops throw right away; the catch blocks do the actual work.
        try {
            while (true) {
                int[] array = new int[Integer.valueOf(-1).intValue()];
            }
        } catch (Exception e) {
            b00630063c0063cc = 22;
            int dividend = 1;
            try {
                while (true) {
                    dividend /= 0;
                }
            } catch (Exception e1) {
                b00630063c0063cc = bc006300630063cc();
                return bdddd00640064(this.b0079007900790079yy.createSocket(address, port));
            }
        }
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocketFactory factory = this.b0079007900790079yy;
        if (((bc006300630063cc() + bcc00630063cc) * bc006300630063cc()) % b0063c00630063cc != bccc00630063c()) {
            b00630063c0063cc = bc006300630063cc();
            b0063ccc0063c = 2;
        }
        return bdddd00640064(factory.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        SSLSocketFactory factory = this.b0079007900790079yy;
        if ((b00630063c0063cc * (bcc00630063cc + b00630063c0063cc)) % b0063c00630063cc != 0) {
            b00630063c0063cc = bc006300630063cc();
            bcc00630063cc = 40;
        }
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        try {
            throw null;
        } catch (Exception e) {
            b00630063c0063cc = 78;
            return this.b0079007900790079yy.getSupportedCipherSuites();
        }
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        SSLSocketFactory factory = this.b0079007900790079yy;
        if ((b00630063c0063cc * (bcc00630063cc + b00630063c0063cc)) % b0063c00630063cc != b0063ccc0063c) {
            b00630063c0063cc = bc006300630063cc();
            b0063ccc0063c = 72;
        }
        return bdddd00640064(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        try {
            SSLSocketFactory factory = this.b0079007900790079yy;
            if (((b00630063c0063cc + bc0063cc0063c()) * b00630063c0063cc) % b00630063cc0063c() != b0063ccc0063c) {
                b00630063c0063cc = 66;
                b0063ccc0063c = 60;
            }
            return bdddd00640064(factory.createSocket(host, port, localAddress, localPort));
        } catch (Exception e) {
            throw e;
        }
    }
}
