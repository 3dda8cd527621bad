/*
 * Starts an HTTP server for REST calls. start first registers the configured services through
 * RestExporter, then builds an HttpServerConfig and passes it, with a RestProtocolHandler, to the
 * server from HttpServerBuilder.
 */
package io.wellazo.rpc.server.protocol.rest;

import io.wellazo.remoting.transport.http.HttpServer;
import io.wellazo.remoting.transport.http.HttpServerBuilder;
import io.wellazo.remoting.transport.http.model.HttpServerConfig;
import io.wellazo.rpc.common.support.RpcUtils;
import io.wellazo.rpc.server.config.RpcServerConfig;
import io.wellazo.rpc.server.protocol.AbstractProtocol;
import io.wellazo.rpc.server.protocol.ProtocolOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestProtocol extends AbstractProtocol implements ProtocolOperation {
	public static final Logger logger = LoggerFactory.getLogger(RestProtocol.class);
	/**
	 * This flag is static, so it is shared by every RestProtocol instance and a second start on
	 * any instance returns at once. It is set only after httpServer.start returns, so a start that
	 * throws leaves it false.
	 */
	private static boolean isRunning = false;

	public RestProtocol(RpcServerConfig rpcServerConfig) {
		super(rpcServerConfig);
	}
	
	@Override
	public void init() {

	}

	@Override
	public void start() {
		if (isRunning) {
			return;
		}

		//导出服务
		new RestExporter(rpcServerConfig).export();

		//1.创建server端配置
		HttpServerConfig serverConfig = buildHttpServerConfig();

		//2.创建http处理器
		RestProtocolHandler httpHandler = new RestProtocolHandler(getRpcServerConfig());

		//3.启动http服务
		HttpServer httpServer = HttpServerBuilder.create();
		httpServer.start(serverConfig,httpHandler);
		isRunning = true;

	}

	HttpServerConfig buildHttpServerConfig() {
		HttpServerConfig serverConfig = new HttpServerConfig();
		serverConfig.setTransport(rpcServerConfig.getTransport());
		serverConfig.setCodec(rpcServerConfig.getCodec());
		String host = rpcServerConfig.getHost();
		// RpcUtils.getHost is used only when no host is configured; transport, codec and port are
		// copied as they are.
		if (host == null){
			host = RpcUtils.getHost();
		}
		serverConfig.setHost(host);
		serverConfig.setPort(rpcServerConfig.getPort());

		return serverConfig;
	}

}
