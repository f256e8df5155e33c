/*
 * Contract with one method that loads using an integer action code.
 */
package com.solletor.api;

public interface ILoadWebview {
    void load(int action);
}
