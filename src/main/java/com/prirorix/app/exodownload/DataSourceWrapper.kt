/*
 * Implements media3's DataSource by passing every call unchanged to the upstream source, including
 * listeners, URI and response headers. Factory wraps each upstream source that its own upstream
 * factory creates. Any component that takes a DataSource.Factory can therefore use the wrapper
 * without any change in behaviour.
 */
package com.prirorix.app.exodownload

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * 包一层上游数据源：下载与本地播放都经由它读取网络数据，读写原样转给被包的数据源。
 */
@UnstableApi
class DataSourceWrapper(private val upstream: DataSource) : DataSource {

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    /**
     * Returns the upstream length unchanged, including C.LENGTH_UNSET when the upstream cannot
     * tell.
     */
    override fun open(dataSpec: DataSpec): Long = upstream.open(dataSpec)

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = upstream.read(buffer, offset, length)

    override fun getUri(): Uri? = upstream.uri

    override fun getResponseHeaders(): Map<String, List<String>> = upstream.responseHeaders

    override fun close() {
        upstream.close()
    }

    /**
     * Every createDataSource call builds a new upstream source and a new wrapper around it, so no
     * two wrappers share a source.
     */
    class Factory(private val upstreamFactory: DataSource.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = DataSourceWrapper(upstreamFactory.createDataSource())
    }
}
