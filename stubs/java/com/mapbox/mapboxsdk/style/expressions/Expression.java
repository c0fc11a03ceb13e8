/* Stand-in for the Mapbox Maps SDK 9.x renderer (com.mapbox.mapboxsdk, not runnable here: it draws only
 * through native libraries built for Android devices, so it cannot start on the JVM). Only the members
 * this app calls; it keeps the map's state and renders nothing. */
package com.mapbox.mapboxsdk.style.expressions;

import java.util.Arrays;

/**
 * A style expression: an operator and its arguments. The stand-in builds the tree and evaluates
 * nothing.
 */
public class Expression {
    private final String operator;
    private final Object[] arguments;

    public Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(String value) {
        return new Expression("literal", value);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    public static Expression step(Number input, Expression defaultOutput, Stop... stops) {
        return new Expression("step", input, defaultOutput, stops);
    }

    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        return new Expression("match", input, defaultOutput, stops);
    }

    @Override
    public String toString() {
        // Arguments print as one bracketed list with stops as nested pairs; the SDK's toString
        // lists each argument, and each stop's input and output, flat after the operator.
        return "[\"" + operator + "\", " + Arrays.deepToString(arguments) + "]";
    }

    public static class Stop {
        private final Object value;
        private final Object output;

        public Stop(Object value, Object output) {
            this.value = value;
            this.output = output;
        }

        @Override
        public String toString() {
            return "[" + value + ", " + output + "]";
        }
    }
}
