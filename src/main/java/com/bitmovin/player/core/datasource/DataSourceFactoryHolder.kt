package com.bitmovin.player.core.datasource

import com.bitmovin.media3.datasource.DataSource

// Holds the data source factories used to load a source
data class DataSourceFactoryHolder(
    var manifestDataSourceFactory: DataSource.Factory,
    var dataDataSourceFactory: DataSource.Factory,
    var variantDataSourceFactory: DataSource.Factory?,
)
