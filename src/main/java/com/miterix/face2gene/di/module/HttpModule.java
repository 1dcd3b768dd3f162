/*
 * Builds the HTTP stack behind the API: a Gson converter, a request-rewriting interceptor, a
 * ForbiddenInterceptor, a BODY-level logging interceptor, the OkHttpClient and the Retrofit
 * instance on top of it. The client gets 30-second connect and read timeouts. It also gets a
 * socket factory whose socket hook enables only TLSv1.1 and TLSv1.2, backed by the platform's
 * default trust manager. ApiEnvironment decides the Retrofit base URL. On each request it also
 * decides whether the URL is moved to another host and path prefix.
 */
package com.miterix.face2gene.di.module;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.miterix.face2gene.api.ForbiddenInterceptor;
import com.miterix.face2gene.api.SessionCookies;
import com.miterix.face2gene.api.TlsSocketFactory;
import com.miterix.face2gene.config.ApiEnvironment;

public class HttpModule {
	GsonConverterFactory provideJsonConverterFactory() {
		return GsonConverterFactory.create();
	}

	/**
	 * Runs on every request, so ApiEnvironment.isConfigured() is re-checked each time rather than
	 * fixed at startup.
	 */
	Interceptor provideInterceptor() {
		return new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// Every request leaves with Accept: application/json, which replaces any Accept
				// header the caller set. It also carries whatever SessionCookies.applyCookies adds
				// to the same builder.
				Request.Builder builder = request.newBuilder().header("Accept", "application/json");
				SessionCookies.applyCookies(builder);
				// Both branches build from the same builder, so the header and cookie changes
				// survive when the URL is also rewritten.
				return chain
						.proceed((ApiEnvironment.isConfigured() ? withAuthHeaders(request, builder) : builder).build());
			}
		};
	}

	ForbiddenInterceptor provideApiHelper(Context context) {
		return new ForbiddenInterceptor(context);
	}

	HttpLoggingInterceptor provideLoggingInterceptor() {
		HttpLoggingInterceptor log = new HttpLoggingInterceptor();
		log.setLevel(HttpLoggingInterceptor.Level.BODY);
		return log;
	}

	OkHttpClient provideOkHttpClient(Interceptor interceptor, ForbiddenInterceptor apiHelper,
			HttpLoggingInterceptor loggingInterceptor) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(30, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS);
		// Application interceptors run in the order they are added. The ForbiddenInterceptor
		// therefore sees each request before this module's rewriting interceptor changes it, and
		// it sees the response after that interceptor returns.
		if (apiHelper != null) {
			builder.addInterceptor(apiHelper);
		}
		// If TLS setup throws, nothing is installed and the client is built with OkHttp's default
		// socket factory.
		configureTls(builder);
		builder.addInterceptor(interceptor);
		return builder.build();
	}

	/**
	 * The base URL is read once, when Retrofit is built. Because the instance is cached, later
	 * ApiEnvironment changes do not reach it.
	 */
	Retrofit provideRetrofit(OkHttpClient client, GsonConverterFactory jsonConverterFactory) {
		return new Retrofit.Builder().baseUrl(ApiEnvironment.getApiUrl()).addConverterFactory(
				jsonConverterFactory).client(client).build();
	}

	/**
	 * Builds a new URL from the original request's URL using host, with path put before the
	 * request's own path. If either is null, the request keeps its URL and only the builder's
	 * earlier changes apply.
	 */
	private Request.Builder withAuthHeaders(Request request, Request.Builder builder) {
		final String host = ApiEnvironment.getUrlHost();
		final String path = ApiEnvironment.getUrlPath();
		if (host != null && path != null) {
			// Example: path "/mobile/" and request path "/users/5" give "/mobile" + "/users/5" =
			// "/mobile/users/5". Only one trailing slash is stripped. Scheme, port and query stay
			// as they were. The path must begin with "/", because encodedPath rejects anything
			// else.
			final String fullPath = path.replaceAll("/$", "") + request.url().encodedPath();
			return builder.url(request.url().newBuilder().host(host).encodedPath(fullPath).build());
		}
		return builder;
	}

	/**
	 * Installs the socket factory together with its trust manager, as OkHttp's
	 * sslSocketFactory(factory, trustManager) takes both. Any exception here is caught, including
	 * the IllegalStateException from defaultTrustManager, so provideOkHttpClient still builds a
	 * client.
	 */
	private void configureTls(OkHttpClient.Builder builder) {
		try {
			X509TrustManager trustManager = defaultTrustManager();
			SSLSocketFactory sslSocketFactory = createSocketFactory(trustManager);
			builder.sslSocketFactory(new TlsSocketFactory(sslSocketFactory) {
				@Override
				protected SSLSocket configureSocket(SSLSocket socket) throws IOException {
					// Each socket passed to this hook gets exactly these two protocol versions
					// enabled, so a server that accepts neither fails the handshake.
					socket.setEnabledProtocols(new String[] { "TLSv1.1", "TLSv1.2" });
					return socket;
				}
			}, trustManager);
		} catch (Exception e) {
			//Silent Exception
		}
	}

	private SSLSocketFactory createSocketFactory(X509TrustManager trustManager)
			throws NoSuchAlgorithmException, KeyManagementException {
		final SSLContext sslContext = SSLContext.getInstance("TLS");
		// A null key manager array means no client certificate is offered, and a null SecureRandom
		// lets JSSE choose its default source.
		sslContext.init(null, new TrustManager[] { trustManager }, null);
		return sslContext.getSocketFactory();
	}

	private X509TrustManager defaultTrustManager() throws GeneralSecurityException {
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		// A null KeyStore makes the factory fall back to the platform's default trusted
		// certificate authorities.
		trustManagerFactory.init((KeyStore) null);

		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
		// Exactly one X509TrustManager is accepted. Any other outcome, such as zero or two
		// managers, throws, and configureTls catches it.
		if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
			throw new IllegalStateException(
					"Unexpected default trust managers:" + Arrays.toString(trustManagers));
		}
		return (X509TrustManager) trustManagers[0];
	}
}
