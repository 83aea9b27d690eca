/*
 * Single-method contract for anything that can hand back its IUser.
 */
package com.kw13.lib.model;

public interface IGetUser {
    IUser getUser();
}
