package service;

/**
 * Base of the app's API service singletons, each wrapping one Retrofit interface.
 */
public class BaseApiService {
}
