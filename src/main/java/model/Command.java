package model;

/**
 * One line of a program of a model; a recursive function is one of them.
 */
public interface Command {

}
