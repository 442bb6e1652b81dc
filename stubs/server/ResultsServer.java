/*
 * Stand-in for the results server: serves the made-up draws of a CSV file (one draw a line:
 * id,number1,...,number5,extra1,extra2,date) at http://localhost:PORT/results, the address in the app's
 * results_url setting.
 * Run from the project root: java stubs/server/ResultsServer.java stubs/server/draws.csv [port, default 8765]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ResultsServer {

    public static void main(String[] args) throws IOException {
        Path draws = Path.of(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/results", exchange -> {
            byte[] body = Files.readAllBytes(draws);
            exchange.getResponseHeaders().set("Content-Type", "text/csv; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Results server: http://localhost:" + port + "/results serves " + draws);
    }

}
