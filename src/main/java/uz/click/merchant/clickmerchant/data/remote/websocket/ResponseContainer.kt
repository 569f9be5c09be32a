/*
 * Holds one parsed socket reply: its method, its data array, and an optional error code and note.
 */
package uz.click.merchant.clickmerchant.data.remote.websocket

import org.json.JSONArray

import uz.click.merchant.clickmerchant.data.RemoteMethod

data class ResponseContainer(val remoteMethod: RemoteMethod, val data: JSONArray, val error: Int?, val errorNote: String?)
