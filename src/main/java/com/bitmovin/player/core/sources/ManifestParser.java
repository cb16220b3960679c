/*
 * Turns raw manifest bytes and their URI into an untyped List.
 */
package com.bitmovin.player.core.sources;

import java.util.List;

public abstract interface ManifestParser {
  public abstract List parseManifest(byte[] manifestBytes, String manifestUri);
}
