package com.finance.common;

import com.calterel.common.core.SdkInitializer;
import com.calterel.common.marker.Marker;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.function.ResponseToObservable;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkFailureTest {

    interface LoanService {
        @GET("loan")
        Observable<ResponseData<String>> loan();
    }

    @Test
    public void nonSuccessCodeReachesOnFailureWithServerMessage() throws Exception {
        SdkInitializer.init(RuntimeEnvironment.getApplication(), false, new Marker() {
        });
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/loan", exchange -> {
            byte[] body = "{\"code\":403,\"msg\":\"额度不足\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            final List<String> failures = new ArrayList<>();
            ApiServiceFactory.createService(base, LoanService.class).loan()
                    .flatMap(new ResponseToObservable<String>())
                    .subscribe(new ResponseCallback<ResponseData<String>>(activity) {
                        @Override
                        protected void onSuccess(ResponseData<String> data) {
                            failures.add("success");
                        }

                        @Override
                        protected void onFailure(HttpException e) {
                            failures.add(e.getCode() + ":" + e.getErrorMsg());
                        }
                    });
            assertEquals("[403:额度不足]", failures.toString());
        } finally {
            server.stop(0);
        }
    }
}
