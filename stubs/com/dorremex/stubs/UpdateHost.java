// Stand-in for the update host tool.updates.example: serves the files of a folder on 127.0.0.1
// and points the JVM's HTTP proxy at itself, so the app's URLs stay as they are.
package com.dorremex.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * 更新服务器替身
 *
 */
public class UpdateHost {
	
	private HttpServer server ;
	
	/**
	 * 启动并设为代理
	 * @param folder 提供文件的目录
	 */
	public UpdateHost(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The proxy's absolute-form request line still gives the path alone here.
				File file = new File(folder, exchange.getRequestURI().getPath());
				if(file.isFile()){
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream os = exchange.getResponseBody();
					os.write(body);
					os.close();
				}else{
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
	
	/**
	 * 停止，代理指向关闭的端口
	 */
	public void stop(){
		server.stop(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
	}
}
