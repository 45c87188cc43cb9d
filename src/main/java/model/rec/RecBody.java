package model.rec;

/**
 * The parsed body of a recursive function.
 */
public interface RecBody {

}
