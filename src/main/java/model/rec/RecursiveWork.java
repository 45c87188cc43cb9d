/*
 * Parses the bodies of a program of recursive-function definitions into RecBody trees, checks them
 * and stores the results on each Function. testingAll runs the whole pipeline in a fixed order.
 * First parseRecurOnly parses every body, then testNames builds a name-reference graph and flags
 * undefined and self-reaching names. Next topol orders the names so referenced functions come
 * first, and each function then gets its constant flag, arity and arity-error text in that order.
 * The parser is a hand-written recursive descent over the static fields input, p and next, with
 * two syntaxes chosen by whether the text contains '@'.
 */
package model.rec;

import db.DbAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import main.StringWork;

import model.Command;

/**
	recursive functions program parser
*/
public class RecursiveWork {
	/**
	 * Connection and loaded model, used only by main.
	 */
	private static DbAccess dbTest;
	private static Recursive recTest; 
	
	/**
	 * Функція перебирає всю програму по одній функції, встановлює arity та iswf-values
	 * @param program
	 */
	public static void testingAll(ArrayList<Command> program) {
		// Order matters here: testNames reads the bodies set by parseRecurOnly, and the loop below
		// relies on topological order so that evalRank and evalIsConst on a RecName read values
		// already stored on the callee.
		parseRecurOnly(program);
		testNames(program);
		ArrayList<String> nameFunctionL = topol(program);
		
		for (int i = 0; i < nameFunctionL.size(); i++) {
			String nm = nameFunctionL.get(i);
			Function f = findFunction(program, nm);
			f.isConst = evalIsConst(program, f.body);
			f.rank = evalRank(program, f.body);
			// A non-empty arity text replaces any earlier S: or R: text, while an empty one leaves
			// iswf as the earlier passes set it.
			String is = evalIsWf(program, f.body);
			if(!is.isEmpty()) {
				f.errorText = "C: "+is;  
				f.iswf = false;
			}
		}
	}
	
	/**
	 * 
	 * @param program
	 * @param rb
	 * @return
	 */
	private static String evalIsWf(ArrayList<Command> program, RecBody rb) {
		// Returns the arity messages for the tree joined together, or "" when it is consistent;
		// each new message is put in front of the text gathered so far.
		String is = "";
		if (rb == null) return is;
		if (rb instanceof RecSuper) {
			RecSuper rs = (RecSuper)rb;
			// superposition
			if(rs.af!=null && rs.af.size()>0) {
				// The first argument fixes the arity every argument must share, and arity 0 or
				// unknown (-1) is itself reported.
				int r = evalRank(program, rs.af.get(0));
				is =evalIsWf(program,rs.af.get(0))+is;
				if (r>0) {
					// rank > 0
					for (int i = 0;i < rs.af.size() && is.isEmpty(); i++) {
						int ri = evalRank(program, rs.af.get(i));
						is = evalIsWf(program,rs.af.get(i))+is;
						if(ri!=r) {
							is = "<Невірна арність "+r+":"+0+" аргументу {"+rs.af.get(0).toString()+"}, і "+ri+":"+i+" аргументу {"+rs.af.get(i).toString()+"} суперпозиції>"+is;
						}
					}
				} else {
					is = "<Невірна арність "+r+" у нульового аргумента суперпозиції>"+is;	
				}
			} else {
				is = "<Немає аргументів у суперпозиції>"+is;
			}
			int fr = evalRank(program, rs.f);
			is= evalIsWf(program,rs.f) + is;
			// The outer function needs one argument per inner function; an unknown arity (-1), as
			// for an undefined name, is not reported here. Example: f of arity 2 with three inner
			// functions gives a message.
			if(fr!=rs.af.size() && fr!=-1) {
				is = "<Арність "+fr+" функції {"+rs.f.toString()+"} не дорівнює "+ rs.af.size()+" кількості аргументів "+rs.af.toString()+">" +" "+is;
			}
		} else if (rb instanceof RecPrime) {
			RecPrime rp = (RecPrime)rb;
			int rg = evalRank(program, rp.g);
			int rh = evalRank(program, rp.h);
			is = ( evalIsWf(program, rp.g).isEmpty() ?"" : evalIsWf(program, rp.g)+" ; ") +is;
			is = ( evalIsWf(program, rp.h).isEmpty() ?"" : evalIsWf(program, rp.h)+" ; ") +is;
			
			// For @R(g,h), h must take two more arguments than g, so g of arity 1 needs h of arity
			// 3. A constant g (arity 1 by evalRank) with h of arity 2 is also accepted, which
			// gives a result of arity 1.
			if(rg+2!=rh && !(evalIsConst(program,rp.g) && rh==2)) {
				is = "<Невідповідність арностей ["+rg+"."+rh+"] у функцій операції примітивної рекурсії>"+is;
			}
		} else if (rb instanceof RecSolve) {
			RecSolve rs = (RecSolve)rb;
			int r = evalRank(program, rs.g);
			is = ( evalIsWf(program, rs.g).isEmpty() ? "" : evalIsWf(program, rs.g)+" ; ") +is;
			// Minimisation drops one argument, so g needs arity 2 or more; an unknown -1 also
			// fails.
			if(r<=1) {
				is = "<Невірна арність "+r+" у функції операції мінімізації>"+is;
			}
		} else if (rb instanceof RecBase) {
			RecBase rbs = (RecBase)rb;
			// Only selections (b above 0) are checked, and b below wh is reported; z1 and a1 pass.
			if(rbs.b>0) {
				// select
				if(rbs.b<rbs.wh) {
					is = "<Функція селекції "+rbs.name+" - невірна>"+is;
				}
			}
		}
		return is;
	}

	/**
	 * порахувати арність функцій однієї функції, -1 : арність невизначена
	 * @param program
	 * @param rb
	 * @return
	 */
	private static int evalRank(ArrayList<Command> program, RecBody rb) {
		// -1 means unknown: a null tree, a name not found in program, or a subtree that is itself
		// unknown.
		int rank = -1;
		if (rb==null) return rank;
		if (rb instanceof RecName) {
			Function f = findFunction(program,((RecName)rb).name);
			if(f!=null) {
				rank = f.getRank();
			}
		} else 
		if (rb instanceof RecSuper) {
			RecSuper rs = (RecSuper)rb;
			// superposition
			if(rs.af!=null && rs.af.size()>0) {
				// A superposition takes the arity of its inner functions, read from the first
				// only; evalIsWf checks the rest match.
				rank = evalRank(program,rs.af.get(0));
			}
		} else 
		if (rb instanceof RecPrime) {
			RecPrime rp = (RecPrime)rb;
			// h has two more arguments than g and the result one more than g, so the result arity
			// is h's minus one, e.g. h of arity 3 gives 2.
			rank = evalRank(program,rp.h);
			if(rank!=-1) rank--;
		} else 
		if (rb instanceof RecSolve) {
			RecSolve rs = (RecSolve)rb;
			// The searched variable is removed, so g of arity 3 yields 2.
			rank = evalRank(program,rs.g);
			if(rank!=-1) rank--;
		}  else 
		if (rb instanceof RecBase) {
			RecBase rbs = (RecBase)rb;
			// base functions
			if(rbs.b==0) {
				// z1, a1
				rank =1;
			} else {
				rank = rbs.b;
			}
		}
	    return rank;
	}

	/**
	 * Визначення сталості функції
	 * @param program
	 * @param expr
	 * @return
	 */
	private static boolean evalIsConst(ArrayList<Command> program, RecBody expr) {
		// True in only three shapes: a name of a function already marked constant, the base z1
		// with b and wh both 0, or a1 applied to exactly one constant argument, so a1 nested to
		// any depth over z1 counts.
		boolean is = false;
		if(expr !=null) {
			if (expr instanceof RecName) {
				// власні функції
				Function f = findFunction(program,((RecName)expr).name);
				if(f!=null) {
					is = f.getisConst();
				}
			} else if (expr instanceof RecSuper) {
				// суперпозиція
				RecSuper rs = (RecSuper)expr;
				if(rs.f instanceof RecBase) {
					is = ((RecBase)rs.f).name.equals("a1") && rs.af.size()==1 && evalIsConst(program,rs.af.get(0));
				}
			} else if (expr instanceof RecBase) {
				// базові функції
				RecBase rb = (RecBase)expr;
				is = rb.name.equals("z1") && rb.b==0 && rb.wh ==0;
			}
		}
		return is;
	}

	/**
	 * знайти функцію в списку програми, null - не знайдена
	 * @param program
	 * @param name
	 * @return
	 */
	private static Function findFunction(ArrayList<Command> program, String name) {
		// Linear search that returns the first Function with the name, so with repeated names
		// later ones are never found. Every command is cast to Function, so any other element
		// throws ClassCastException.
		Function f = null;
		if(program!=null && program.size()>0) {
			int i = 0;
			while(f==null && i < program.size()) {
				Function f1 = (Function)program.get(i);
				if(name.equals(f1.getName())) {
					f = f1;
				}
				i++;
			}
		}
		return f;
	}

	/**
	 * Checks one body text against the current program without storing anything. It returns ""
	 * when fine, "C:" text for arity errors or "S:" with the parser message; the identifier check
	 * on name only fills an otherwise empty result.
	 */
	public static String analysOne(ArrayList<Command> program, String name, String body) {
		String st ="";
		RecBody rb = analysRecBody(body);
		if(rb!=null) {
			st = evalIsWf(program,rb);
			if(!st.isEmpty()) {
				st = "C:"+st;
			}
		} else 
		{
			// errorText holds the message analysRecBody kept from the failed parse.
			st = "S:"+errorText;
		}
		if(!StringWork.isIdentifer(name)) {
			// not identifer
			if(st.isEmpty()) {
				st = "S:Імя "+ name+" - не ідентифікатор.";
			}
		}
		return st;
	}

	
	/**
	 * Розбирає усю програму,
	 * заносить їх у касив обєктів
	 * @param program
	 */
	private static HashMap<String,RecBody> map = new HashMap<>();
	/**
	 * Parses each function's txBody, stores the tree with setBody and sets iswf to whether parsing
	 * succeeded. map is rebuilt from scratch, and a repeated name keeps the last body.
	 */
	public static void parseRecurOnly(ArrayList<Command> program) {
		map = new HashMap<>();
		for (int i = 0; i < program.size(); i++) {
			Function f = (Function)program.get(i);
			RecBody rb = analysRecBody(f.txBody);
			f.setBody(rb);
			f.iswf = (rb != null);
			if(rb == null) { 
				// function not WF
				f.errorText = "S:"+ errorText; 
				}
			// The name check only sets an error when parsing left none, so a syntax message takes
			// priority.
			if(!StringWork.isIdentifer(f.name)) {
				// not identifer of function
				if(f.errorText.isEmpty()) {
					f.errorText = "S:Імя "+ f.name+" - не ідентифікатор.";
					f.iswf = false;
				}
			}
			map.put(f.name, rb);
		}
	}
	
	/**
	 * розбір тіла однієї функції
	 * @param text
	 */
	//________________________________________________________________________
	/*
	 * BNF
	 * Recursive : <recBodyS> | <recBody>
	 *    
	 * 	  <recBodyS> ::= <recName>|<recSuperposS>|<recPrimeS>|<recSolveS>
	 */

	public static RecBody analysRecBody(String text) {
		// Resets the shared parser state before each parse so nothing leaks from a previous call;
		// because input, p and next are static, parses must not interleave.
		RecBody rb =null;
		input = text;
		p = 0;
		try {
			errorText ="";
			nextChar();
			spaces();
			// Any '@' in the text selects the @S/@R/@M syntax for the whole body; otherwise the
			// bracket forms (f:...), [g,h] and {g,n} are used.
			if(text.matches(".*@.*")) {
				rb = recBody();
			} else {
				rb = recBodyS();
			}
			// nextChar sets next to '$' once input is used up, so text left after a complete body
			// is a syntax error.
			if(next!='$') throw new SyntaxError("Не знайдено кінця рядка!");
		} catch(SyntaxError ex) {
			// On any syntax error the partial tree is discarded and only the message is kept.
			rb = null;
			errorText = ex.getMessage();
		}
		return rb;
	}
	
    /*
    BNF: (Backus-Naur Form)
    <recBody> ::= i | <recSuperpos> | <recPrime> | <recSolve>
        <recSuperpos> ::= @S()
        <recPrime> ::= @R()
        <recSolve> ::= @M()
    */
    private static String input = "";
    /**
     * p is the index of the next unread character, and next is the one-character lookahead every
     * parse routine tests.
     */
    private static int p = 0;
    private static char next = ' ';

    /**
     * Reads one term of the '@' syntax: either an identifier or a '@' form.
     */
    private static RecBody recBody() throws SyntaxError {
    	String id = "";
    	RecBody r = null;
    	if (StringWork.isAlfa(next)) {
    		do {
    			id = id + next;
    			nextChar();
    		} while (StringWork.isIden(next)); // name of functions
    		// Length decides base functions: exactly z1 or a1, or i followed by two digits such as
    		// i12, become RecBase, and any other identifier, including i1 or i123, becomes a
    		// RecName.
    		switch (id.length()) {
    		case 2:
    			// i\d z1 a1
    			if(id.equals("z1") || id.equals("a1")) {
    				r = new RecBase(id);
    			} else {
    				r = new RecName(id);
    			}
    			break;
    		case 3:
    			// i\d\d - select
    			if(id.charAt(0)=='i' && StringWork.isDigit(id.charAt(1)) && StringWork.isDigit(id.charAt(2))) {
    				r = new RecBase(id);
    			} else {
    				r = new RecName(id);
    			}
    			break;
    		default :
    			// other
    			r = new RecName(id);
    			break;
    		}
    		spaces();
    	} else
			if (next == '@') {
				nextChar();
				// The letter after '@' picks superposition, primitive recursion or minimisation.
				switch (next) {
				case 'S':
					nextChar();
					spaces();
					r = recSuper();
					break;
				case 'R':
					nextChar();
					spaces();
					r = recPrime();
					break;
				case 'M':
					nextChar();
					spaces();
					r = recSolve();
					break;
				default:
					throw new SyntaxError("Очікується S або R або M, знайдено " + next);
				}
			} else
				throw new SyntaxError("Помилка в тілі функції");
    	return r;
    }
    
    private static RecBody recSuper() throws SyntaxError {
    	RecBody f = null;
        ArrayList<RecBody> af = new ArrayList<>();	
        
        matchSp('(');
        f = recBody();
        matchSp(',');
        matchSp('[');
        af.add(recBody());
        while(next==','){
        	nextChar();
        	spaces();
        	af.add(recBody());        	
        }
        matchSp(']');
        matchSp(')');
        return new RecSuper(f,af);
    }
    
    private static RecBody recPrime() throws SyntaxError {
    	RecBody g = null;
    	RecBody h = null;
    	
    	matchSp('(');
    	g = recBody();
        matchSp(',');
        h = recBody();
        matchSp(')');

    	return new RecPrime(g,h);
    }

    private static RecBody recSolve() throws SyntaxError {
    	RecBody g = null;
    	// Without a ",n" part the iteration bound stays 100.
    	int max = 100; //def. value
    	String numb="";
		    	
    	matchSp('(');
    	g = recBody();
        if(next==','){
        	nextChar();
        	spaces();
        	if(StringWork.isDigit(next)) {
            	do{
            		numb = numb+next;
               		nextChar();
               	} while (StringWork.isDigit(next)); // number of iterations
               	try {
               		// Digits beyond int range, such as 99999999999, make parseInt throw, which is
               		// reported as a syntax error.
               		max = Integer.parseInt(numb);
               	} catch (NumberFormatException ex) {
               		throw new SyntaxError("Завелике число "+numb);
               	}
               	spaces();
        	} else {
        		throw new SyntaxError("Очікується цифра");
        	}
        }
        matchSp(')');

    	return new RecSolve(g,max);
    }

    /**
     * Bracket syntax: the opening character alone chooses the form, '(' for superposition, '[' for
     * primitive recursion and '{' for minimisation, and identifiers are classified as in recBody.
     */
    private static RecBody recBodyS() throws SyntaxError {
    	String id = "";
    	RecBody r = null;
    	if (StringWork.isAlfa(next)) {
    		do {
    			id = id + next;
    			nextChar();
    		} while (StringWork.isIden(next)); // name of functions
    		switch (id.length()) {
    		case 2:
    			// i\d z1 a1
    			if(id.equals("z1") || id.equals("a1")) {
    				r = new RecBase(id);
    			} else {
    				r = new RecName(id);
    			}
    			break;
    		case 3:
    			// i\d\d - select
    			if(id.charAt(0)=='i' && StringWork.isDigit(id.charAt(1)) && StringWork.isDigit(id.charAt(2))) {
    				r = new RecBase(id);
    			} else {
    				r = new RecName(id);
    			}
    			break;
    		default :
    			// other
    			r = new RecName(id);
    			break;
    		}
    		spaces();
    	} else
			if (next == '(') {
				r = recSuperS();
			} else if(next == '[') {
				r = recPrimeS();
			} else if(next == '{') {
				r = recSolveS();
			} else {
				throw new SyntaxError("Помилка в тілі функції");
			}
    	return r;
    }

    private static RecBody recSuperS() throws SyntaxError {
    	RecBody f = null;
        ArrayList<RecBody> af = new ArrayList<>();	
        
        // recBodyS has already seen '(', so it is consumed directly here, while recPrimeS and
        // recSolveS match their own bracket.
        nextChar();
    	spaces();

    	f = recBodyS();
        // ':' separates the outer function from the comma-separated inner ones, e.g. (f:g,h).
        matchSp(':');
        af.add(recBodyS());
        while(next==','){
        	nextChar();
        	spaces();
        	af.add(recBodyS());        	
        }
        matchSp(')');
        return new RecSuper(f,af);
    }

    private static RecBody recPrimeS() throws SyntaxError {
    	RecBody g = null;
    	RecBody h = null;
    	
    	matchSp('[');
    	g = recBodyS();
        matchSp(',');
        h = recBodyS();
        matchSp(']');

    	return new RecPrime(g,h);
    }

    private static RecBody recSolveS() throws SyntaxError {
    	RecBody g = null;
    	// Without a ",n" part the iteration bound stays 100.
    	int max = 100; //def. value
    	String numb="";
		    	
    	matchSp('{');
    	g = recBodyS();
        if(next==','){
        	nextChar();
        	spaces();
        	if(StringWork.isDigit(next)) {
            	do{
            		numb = numb+next;
               		nextChar();
               	} while (StringWork.isDigit(next)); 
               	try {
               		max = Integer.parseInt(numb);
               	} catch (NumberFormatException ex) {
               		throw new SyntaxError("Завелике число "+numb);
               	}
               	spaces();
        	} else {
        		throw new SyntaxError("Очікується цифра");
        	}
        }
        matchSp('}');

    	return new RecSolve(g,max);
    }

/////////////////////////

    // PArsing procedures

    private static void spaces() {
        while (next == ' ' || next == '\t') nextChar();        
    }

    /**
     * Past the end of input, next becomes '$', the end marker analysRecBody tests, and p stops
     * advancing.
     */
    private static void nextChar() {
        if (p<input.length()) next = input.charAt(p++);
        else next = '$';
    }

    /**
     * Consumes the expected character and the blanks after it, or throws with what was found,
     * which ends the whole parse.
     */
    private static void matchSp(char c)throws SyntaxError {
        if (next==c) {
        	nextChar(); spaces();
        } else 
        	throw new SyntaxError("Expecting "+c+", found "+next);
    }

    /**
     * Message from the most recent failed parse, reset to empty at the start of each
     * analysRecBody.
     */
    public static String errorText = "";
    
//____________________________________________________________________________________________________
/*
 * test unknow and recursive names
 */
    private static HashMap<String, String[]> grName;
    
    /**
     * Rebuilds grName from the parsed bodies, mapping each function name to the distinct user
     * names its body refers to, with base functions left out; a repeated name keeps the last
     * function's entry.
     */
    private static void buildGrName(ArrayList<Command> program) {
    	grName = new HashMap<>();
    	for (int i = 0; i < program.size(); i++) {
			Function f = (Function)program.get(i);
    		grName.put(f.name, findName(f.body).toArray(new String[0]));
    	}
    }
    
    /**
     * Collects RecName names from every branch; base functions and null subtrees add nothing.
     */
    private static HashSet<String> findName(RecBody expr) {
		HashSet<String> g = new HashSet<>();
		if (expr==null) return g;
		if (expr instanceof RecName) {
			g.add(((RecName)expr).name);
		} else 
		if (expr instanceof RecSuper) {
			g = findName(((RecSuper)expr).f);
			ArrayList<RecBody> rbl = ((RecSuper)expr).af;
			for (int j = 0; j < rbl.size(); j++) {
				g.addAll( findName(rbl.get(j)) );
			}
			return g;
		} else 
		if (expr instanceof RecPrime) {
			g = findName(((RecPrime)expr).g);
			g.addAll( findName(((RecPrime)expr).h));
		} else 
		if (expr instanceof RecSolve) {
			g = findName(((RecSolve)expr).g);
		} 
		return g;    
    }
    
    /**
     * Union of the successors of every given name. Each name must be a key of grName, or
     * Arrays.asList gets null and throws NullPointerException.
     */
    private static HashSet<String> nextNodes(HashSet<String> ns){
    	HashSet<String> g = new HashSet<>();
    	Iterator<String> i = ns.iterator();
    	while(i.hasNext()) {
    		g.addAll(Arrays.asList( grName.get(i.next())));
    	}
    	return g;
    }
    
    /**
     * Returns every name reachable in one or more steps, repeating until no new names appear; a
     * start name is included only if it is reached again. Example: with a->b and b->a, from {a} it
     * finds {b}, then {a}, then nothing new, and returns {a,b}.
     */
    private static HashSet<String> goNodes(HashSet<String> ins){
    	HashSet<String> newNodes,oldNodes;
    	newNodes = nextNodes(ins);
    	oldNodes = new HashSet<>();
    	while(!newNodes.isEmpty()) {
    		oldNodes.addAll(newNodes);
    		newNodes = nextNodes(newNodes);
    		newNodes.removeAll(oldNodes);
    	}
    	return oldNodes;
    }
    
    /**
     * Results of the latest testNames run.
     */
    public static String[] undefNames = {};
    public static String[] recurNames = {};
 
    public static void testNames(ArrayList<Command> program) {
    	HashSet<String> defNames,useNames,recNames;
    	defNames = new HashSet<>();
    	useNames = new HashSet<>();
    	recNames = new HashSet<>();

      	buildGrName(program);
    	
    	Iterator<Map.Entry<String, String[]>> it = grName.entrySet().iterator();
    	while(it.hasNext()) {
    		Map.Entry<String, String[]> ent = it.next(); 
    		String k = ent.getKey();
    		String[] nms = ent.getValue();
    		defNames.add(k);
    		useNames.addAll(Arrays.asList(nms));
    	}
    	// Names used but never defined are the undefined ones.
    	useNames.removeAll(defNames);
    	undefNames = useNames.toArray(new String[0]);
    	
    	// Undefined names get empty successor lists so nextNodes can look them up in the
    	// reachability pass.
    	Iterator<String> i = useNames.iterator();
    	while(i.hasNext()) {
    		grName.put(i.next(),new String[] {});
    	}

    	// a name is recursive when it can reach itself in the call graph
    	Iterator<Map.Entry<String, String[]>> itRec = grName.entrySet().iterator();
    	while(itRec.hasNext()) {
    		String k = itRec.next().getKey();
    		HashSet<String> gns = new HashSet<>();
    		gns.add(k);
    		gns = goNodes(gns);
    		if(gns.contains(k)) {
    			recNames.add(k);
    		}
    	}
    	recurNames = recNames.toArray(new String[0]);

    	// Entries for undefined names find no Function and are skipped. When a function uses
    	// several undefined names, only the last one iterated stays in errorText, and a recursion
    	// message overwrites it.
    	Iterator<Map.Entry<String, String[]>> itErr = grName.entrySet().iterator();
    	while(itErr.hasNext()) {
    		Map.Entry<String, String[]> ent = itErr.next(); 
    		String k = ent.getKey();
    		String[] nms = ent.getValue();
    		HashSet<String> nms1 = new HashSet<>();
    		nms1.addAll(Arrays.asList(nms));
    		Iterator<String> un = useNames.iterator();
    		while(un.hasNext()) {
    			String undef = un.next();
    			if(nms1.contains(undef)) {
    				Function f = findFunction(program, k);
    				if(f!=null) {
    					f.errorText = "R: функція "+undef+" невизначена";
    					f.iswf = false;
    				}
    			}
    		}
    		if(recNames.contains(k)) {
    			Function f = findFunction(program, k);
    			if(f!=null) {
    				f.errorText = "R: функція "+k+" рекурсивна";
    				f.iswf = false;
    			}
    		}
    	}
    };
    
    /**
     * Each round scans the remaining names in program order and takes the first whose referenced
     * names are all placed. An undefined reference is never placed, so its callers are taken only
     * by the fallback. Example: a uses b and b uses nothing gives [b,a]. buildGrName also drops
     * the entries testNames added.
     */
    public static ArrayList<String> topol(ArrayList<Command> program){
    	// all functions - program , topologic order in ArrayList<String> top; on a cycle the last remaining name is taken
    	ArrayList<String> top = new ArrayList<>();
    	ArrayList<String> names = new ArrayList<>();
    	String nm;
    	buildGrName(program);
    	for (int i = 0; i < program.size(); i++) {
			names.add(((Function)program.get(i)).name);
		}
    	while(!names.isEmpty()) {
    		nm ="";
    		int k = 0;
    		boolean noNext = true;
    		HashSet<String> g=null;
    		while (k<names.size() && noNext) {
    			nm = names.get(k);
    			g = new HashSet<String>();
    			g.addAll(Arrays.asList( grName.get(nm)));
    			g.removeAll(top);
    			noNext = !g.isEmpty();
    			k++;
    		}
    		// If no candidate was found, nm is the last name examined, which breaks the cycle.
    		top.add(nm);
    		// remove takes out only the first equal entry.
    		names.remove(nm);
    	}
    	return top;
    }
    
    /**
     * Debug listing of goNodes for each key of grName, one line per name; grName must already be
     * built.
     */
    private static String testGoNodes() {
    	String rs = "testGoNodes = [";
    	Iterator<Map.Entry<String, String[]>> it = grName.entrySet().iterator();
    	while(it.hasNext()) {
    		Map.Entry<String, String[]> ent = it.next(); 
    		String k = ent.getKey();
    		HashSet<String> gns = new HashSet<>();
    		gns.add(k);
    		gns = goNodes(gns);
    		rs +="\n.."+k+"->"+String.join(",", gns); 
    	}
    	rs +="\n]"; 
    	return rs;
    }
    
    /**
     * Debug listing of each name with its direct references.
     */
    private static String grToString(){
    	String rs = "[";
    	Iterator<Map.Entry<String, String[]>> it = grName.entrySet().iterator();
    	while(it.hasNext()) {
    		Map.Entry<String, String[]> ent = it.next(); 
    		String k = ent.getKey();
    		String [] nms = ent.getValue();
    		rs +="\n.."+k+"->"+String.join(",", nms); 
    	}
    	rs +="\n]"; 
    	return rs;
    }

    /**
     * Returns "" when no name repeats; each repeat after the first is appended, so a name declared
     * three times is listed twice.
     */
    public static String testingDoubleNames(ArrayList<Command> program) {
    	HashSet<String> defNames = new HashSet<>();
    	ArrayList<String> dblNames = new ArrayList<>();
    	String res = "";
 	
    	for(int i=0;i<program.size();i++) {
    		String name = ((Function)program.get(i)).name;
    		if(defNames.contains(name)) {
        		// double det
    			dblNames.add(name);
    		} else {
    			defNames.add(name);
    		}
    	}
    	if(!dblNames.isEmpty()) {
    		for(int i=0;i<dblNames.size();i++) {
    			if(i>0) res +=",";
    			res += dblNames.get(i);
    		}
    		res = "Подвійно об`явлені "+res+" функції";
    	}
		return res;
    }

    
    /**
     * Console check: connects to Model.db, loads one stored model and prints the graph, the name
     * checks, the order and the checked model.
     */
    public static void main(String[] args) {
    	String nameDb = "Model.db";
    	System.out.println("Testing model Recusive ..");
    	dbTest = DbAccess.getDbAccess();
    	if (dbTest.connectionDb(nameDb)) {
    		System.out.println("Is connection--- to DB "+nameDb+" ..");
    		recTest = DbAccess.getDbRecursive().getRecursive(20);
    		
    		buildGrName(recTest.program);
    		System.out.println("GrName = "+grToString());
    		
    		testNames(recTest.program);
    		System.out.println("undefined names = "+String.join(",",undefNames));
    		System.out.println("recursived names = "+String.join(",",recurNames));
    		
    		System.out.println("topol = "+String.join(",",topol(recTest.program)));
    		
    		testingAll(recTest.program);
    		
    		System.out.println("Model = \n"+recTest.toString());
    	}else {
    		System.out.println("No connection--- to DB "+nameDb+" ..");
    	}
    	
    }
    
	/**
	 * Membership by reference or equals, so a null s matches a null element.
	 */
	public static boolean elem(ArrayList<String> sx, String s) {
		boolean res = false;
		int i = 0;
		while(i < sx.size() && !res) {
			res = sx.get(i) == s || (s != null && s.equals(sx.get(i))); i++;
		}
		return res;
	}

	/**
	 * Appends s only if it is absent.
	 */
	public static void add(ArrayList<String> sx, String s) {
		if(!elem(sx,s)) {
			sx.add(s);
		}
	}
	
	/**
	 * Mutates and returns sx; each check sees values added earlier in the loop, so a value
	 * repeated in sy is added once.
	 */
	public static ArrayList<String> addList(ArrayList<String> sx, ArrayList<String> sy) {
		for(int i=0;i<sy.size();i++) {
			String y = sy.get(i);
			if(!elem(sx,y)) {
					sx.add(y);
			}
		}
		return sx;
	}

}
