/*
 * Top-level factory that wraps the given file in a new FileStore.
 */
package com.bitmovin.player.core.storage

import java.io.File

fun createFileStore(file: File) = FileStore(file)
