/* Stand-in for the maker's rpc common module (io.wellazo.rpc.common). */
package io.wellazo.rpc.common;

import io.wellazo.rpc.common.exception.RpcException;
import io.wellazo.rpc.common.model.RpcRequest;
import io.wellazo.rpc.common.model.RpcResponse;

/**
 * http invoker 统一入口
 */
public interface HttpHandleDispatcher {

    RpcResponse handle(RpcRequest rpcRequest) throws RpcException;
}
