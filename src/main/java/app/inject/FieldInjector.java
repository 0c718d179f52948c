/*
 * Dagger-generated member injector that assigns the given ApiService directly to a TextBlock's
 * apiService field.
 */
package app.inject;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import service.ApiService;

@DaggerGenerated
public final class FieldInjector {
  @InjectedFieldSignature("app.inject.TextBlock.apiService")
  public static void injectField(TextBlock instance, ApiService c) {
    instance.apiService = c;
  }
}
