/*
 * Builds the Retrofit client for the Api interface as a Koin definition. Invoke receives the scope
 * and the definition parameters, takes the shared Gson and OkHttpClient from that scope, and
 * assembles a Retrofit instance over them with the resolved base URL. The two static instances
 * differ only in kind, and both kinds run the same steps, so either one yields an equivalent Api
 * proxy. The scope must hold Gson and OkHttpClient definitions before either instance is resolved.
 */
package unnamed;

import com.google.gson.Gson;
import com.fenbeno.repository.remote.Api;

import app.ui.ViewUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServiceFactory extends Lambda implements Function2 {
	public static final ApiServiceFactory retrofitApi = new ApiServiceFactory(0);
	public static final ApiServiceFactory retrofitApiAlt = new ApiServiceFactory(1);
	/**
	 * Selects the branch in invoke; only 0 and 1 are handled, and any other value throws a
	 * NullPointerException from throw null.
	 */
	public final int kind;

	@Override
	public final Object invoke(Object receiver, Object params) {
		switch (this.kind) {
			case 0: {
				org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) receiver;
				org.koin.core.parameter.DefinitionParameters parameters = (org.koin.core.parameter.DefinitionParameters) params;
				Gson gson = (Gson) scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Gson.class), null, null);
				OkHttpClient okHttpClient = (OkHttpClient) scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null);
				String resolveUrl = ViewUtils.resolveUrl("online", "service.example");
				Retrofit.Builder builder = new Retrofit.Builder();
				builder.baseUrl(resolveUrl);
				// createAsync makes the RxJava2 calls enqueue on OkHttp's dispatcher rather than
				// execute on the subscribing thread.
				builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
				builder.addConverterFactory(GsonConverterFactory.create(gson));
				builder.client(okHttpClient);
				Object create = builder.build().create(Api.class);
				return (Api) create;
			}
			case 1: {
				org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) receiver;
				org.koin.core.parameter.DefinitionParameters parameters = (org.koin.core.parameter.DefinitionParameters) params;
				Gson gson = (Gson) scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Gson.class), null, null);
				OkHttpClient okHttpClient = (OkHttpClient) scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null);
				String resolveUrl = ViewUtils.resolveUrl("online", "service.example");
				Retrofit.Builder builder = new Retrofit.Builder();
				builder.baseUrl(resolveUrl);
				builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
				builder.addConverterFactory(GsonConverterFactory.create(gson));
				builder.client(okHttpClient);
				Object create = builder.build().create(Api.class);
				return (Api) create;
			}
			default:
				throw null;
		}
	}

	public ApiServiceFactory(int kind) {
		// The 2 gives Kotlin's Lambda base its arity, matching the receiver and params arguments
		// of Function2.invoke.
		super(2);
		this.kind = kind;
	}
}
