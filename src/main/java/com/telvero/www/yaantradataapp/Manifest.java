/*
 * Holds one custom permission name as a constant in a nested permission class.
 */
package com.telvero.www.yaantradataapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.yaantradataapp.permission.C2D_MESSAGE";
    }
}
