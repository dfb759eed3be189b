/*
 * Empty marker type; CandidateSelector takes it only to reach its candidate-loading constructor.
 */
package app.layout.order2;

class DummyHolder {

}
