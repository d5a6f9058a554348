package com.braroro.service;

/**
 * Empty class that declares no members and adds no behaviour.
 */
class FloatViewService$1 {}
