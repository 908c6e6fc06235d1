/*
 * JSON-RPC envelopes for push registration; the request serializes in declared field order, with
 * jsonrpc defaulting to 2.0.
 */
package com.lannoren.appmakerstorenative.data.entity.rpc

import com.google.gson.JsonElement

class JsonRpcRequest(var jsonrpc: String = "2.0", var method: String? = null, var params: JsonElement? = null, var id: Long = 0)

class JsonRpcResponse(var result: JsonElement? = null, var error: JsonElement? = null, var id: Long = 0)
