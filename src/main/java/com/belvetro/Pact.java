package com.belvetro;

/** One pact: one bonus paired with one malus. */
public record Pact(Bonus bonus, Malus malus) {}
