/*
 * Interceptor step that opens an exchange for the current call before passing the request on.
 * Under the call's lock it requires the call to be open and both its request and response flags to
 * be clear. It then asks the call's exchange finder for a connection and codec, stores a new
 * exchange on the call, and sets both flags under the lock. If the call has not been cancelled, it
 * proceeds down a copy of the chain that carries the exchange.
 */
package app.network.connect;

import app.network.Client;
import app.network.HttpInterceptor;
import app.network.HttpResponse;
import app.network.chain.InterceptorChain;
import app.network.chain.RequestCodec;

import java.io.IOException;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ExchangeOpenInterceptor implements HttpInterceptor {
    public static final ExchangeOpenInterceptor INSTANCE = new ExchangeOpenInterceptor();

    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) {
        try {
            Intrinsics.checkNotNullParameter(chain, "chain");
            InterceptorChain realChain = (InterceptorChain) chain;
            HttpCall call = realChain.call;
            Objects.requireNonNull(call);
            // The lock makes the three state checks one atomic test: the call must be open, then
            // have no finished response, then no finished request.
            synchronized (call) {
                boolean z = true;
                if (!call.isOpen) {
                    z = false;
                }
                if (!z) {
                    throw new IllegalStateException("released".toString());
                } else if (!(!call.responseDone)) {
                    throw new IllegalStateException("Check failed.".toString());
                } else if (!(!call.requestDone)) {
                    throw new IllegalStateException("Check failed.".toString());
                }
            }
            DownloadDatabase exchangeFinder = call.exchangeFinder;
            Intrinsics.checkNotNull(exchangeFinder);
            Client client = call.client;
            Intrinsics.checkNotNullParameter(client, "client");
            RequestCodec exchangeCodec;
            try {
                // The last argument is true for every request method other than GET.
                exchangeCodec = exchangeFinder.findConnection(realChain.connectTimeout, realChain.readTimeout, realChain.writeTimeout, 0, client.retryOnConnectionFailure, !Intrinsics.areEqual(realChain.request.method, "GET")).newCodec(client, realChain);
            } catch (RouteFailureException e) {
                exchangeFinder.trackFailure(e.lastConnectException);
                throw e;
            } catch (IOException e) {
                // Any other I/O failure is recorded, then wrapped so callers see a single route
                // failure type.
                exchangeFinder.trackFailure(e);
                throw new RouteFailureException(e);
            }
            CallExchange exchange = new CallExchange(call, call.eventListener, exchangeFinder, exchangeCodec);
            // The exchange is stored in both fields so each holder sees the same instance.
            call.exchange = exchange;
            call.currentExchange = exchange;
            synchronized (call) {
                call.requestDone = true;
                call.responseDone = true;
            }
            // Cancellation is checked only after the exchange is attached; a cancelled call fails
            // with IOException "Canceled".
            if (!call.canceled) {
                return InterceptorChain.copy(realChain, 0, exchange, null, 0, 0, 0, 61).proceed(realChain.request);
            }
            throw new IOException("Canceled");
        } catch (Throwable thrown) {
            // Every throwable, including the state checks' IllegalStateException, is rethrown as
            // it is and never wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
