package com.nordenor;

public class GuardToken {
}
