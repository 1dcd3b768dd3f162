/*
 * Decorates another SSLSocketFactory. The cipher-suite queries return the wrapped factory's lists
 * unchanged. Each of the five socket-creation overloads asks the wrapped factory for a socket,
 * casts it to SSLSocket and passes it through a protected hook before returning it.
 */
package com.miterix.face2gene.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory and passes every created socket through configureSocket.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String s, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already open socket; with autoClose true, closing the TLS socket also
        // closes the underlying one. The cast throws ClassCastException if the delegate returns a
        // socket that is not an SSLSocket.
        return configureSocket((SSLSocket) delegate.createSocket(socket, s, port, autoClose));
    }

    @Override
    public Socket createSocket(String s, int port) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(s, port));
    }

    @Override
    public Socket createSocket(String s, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(s, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(inetAddress, port));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(inetAddress, port, localAddress, localPort));
    }

    /**
     * Returns the socket as given, so this class adds nothing beyond its delegate unless a
     * subclass overrides this hook.
     */
    protected SSLSocket configureSocket(SSLSocket socket) throws IOException {
        return socket;
    }
}
