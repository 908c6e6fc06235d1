/*
 * Program-gadget answer types without fields; the list subclasses give Gson their element type.
 */
package com.lannoren.appmakerstorenative.data.entity.program

class FormResult

class Participation {
    class ParticipationsList : ArrayList<Participation>()
}

class Program {
    class ProgramsList : ArrayList<Program>()
}
