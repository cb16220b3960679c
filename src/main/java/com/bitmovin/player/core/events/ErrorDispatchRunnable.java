/*
 * Wraps a Throwable so it can be posted as a Runnable. run() hands it to one of two BaseEventBus
 * error lambdas, chosen by id.
 */
package com.bitmovin.player.core.events;

public final class ErrorDispatchRunnable implements Runnable {
  public final int id;

  public final Throwable throwable;

  public ErrorDispatchRunnable(Throwable throwable, int id) {
    this.id = id;
    this.throwable = throwable;
  }

  @Override
  public final void run() {
    switch (id) {
      case 0: {
          BaseEventBus.sendErrorEvent$lambda$6(throwable);
          break;
        }
      // Any id other than 0 lands here, not only 1.
      default: {
          BaseEventBus.sendErrorEvent$lambda$7(throwable);
          break;
        }
    }
  }
}
