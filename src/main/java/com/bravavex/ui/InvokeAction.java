package com.bravavex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

class InvokeAction extends AbstractAction {
	private Controller target;
	private static final String strings[] = new String[2];
	static {
		// the literals are stored XOR-masked with a repeating five-value key
		char _data[] = "\u0014\u007f\u00039y7x\u0005\u001fs ".toCharArray(); // "MnemonicKey"
		for (int _i = 0; _i < _data.length; ++_i) {
			int _mask;
			switch (_i % 5) {
			case 0:
				_mask = 89;
				break;
			case 1:
				_mask = 17;
				break;
			case 2:
				_mask = 102;
				break;
			case 3:
				_mask = 84;
				break;
			default:
				_mask = 22;
				break;
			}
			_data[_i] ^= _mask;
		}
		strings[0] = new String(_data).intern();
		_data = "\u001a}\u0009's".toCharArray(); // "Close"
		for (int _i = 0; _i < _data.length; ++_i) {
			int _mask;
			switch (_i % 5) {
			case 0:
				_mask = 89;
				break;
			case 1:
				_mask = 17;
				break;
			case 2:
				_mask = 102;
				break;
			case 3:
				_mask = 84;
				break;
			default:
				_mask = 22;
				break;
			}
			_data[_i] ^= _mask;
		}
		strings[1] = new String(_data).intern();
	}

	protected InvokeAction(Controller target) {
		super(strings[1]);
		this.target = target;
		putValue(strings[0], new Integer(KeyEvent.VK_C));
	}

	public void actionPerformed(ActionEvent e) {
		target.invoke();
	}
}
