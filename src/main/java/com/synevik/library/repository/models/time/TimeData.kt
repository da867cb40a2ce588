package com.synevik.library.repository.models.time

/**
 * A server time, read by TimeDataDeserializer; 0 when the server gave none or it could not be read.
 */
class TimeData {
    var timeMilliseconds: Long = 0L
}
