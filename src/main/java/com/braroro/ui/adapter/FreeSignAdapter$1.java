package com.braroro.ui.adapter;

class FreeSignAdapter$1 {}
