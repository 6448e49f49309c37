/*
 * Stand-in servers for the outside services this program calls (WeChat, face verification,
 * Aliyun SMS, the data service, the billing platform). One small program on the JDK's HTTP
 * server; each stand-in registers its paths here. Start: see README.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // each stand-in adds its contexts here
        DataServiceStub.register(server);
        BillingStub.register(server);
        AliyunSmsStub.register(server);
        WeChatStub.register(server);
        FaceStub.register(server);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        start(port);
        System.out.println("stand-ins listening on 127.0.0.1:" + port);
    }
}
