/*
 * Declares an empty controller class with no fields or methods.
 */
package com.galverix.zombie.controllers;

public class PunchController {

}
