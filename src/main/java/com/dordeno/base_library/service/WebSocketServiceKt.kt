/*
 * Holds the log tag used by WebSocketService's LogUtil and Log calls.
 */
package com.dordeno.base_library.service

const val TAG = "WebSocketService"
