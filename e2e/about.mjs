import { chromium } from 'playwright-core';
import { spawn } from 'node:child_process';
import { readFileSync } from 'node:fs';
import { createServer } from 'node:net';

const root = new URL('..', import.meta.url).pathname;
const version = readFileSync(root + 'pom.xml', 'utf8').match(/<version>(.*?)<\/version>/)[1];
const port = await new Promise(done => { const s = createServer().listen(0, () => { const { port } = s.address(); s.close(() => done(port)); }); });
const app = spawn('mvn', ['-B', '-q', '-DskipTests', 'package', 'bnd-resolver:resolve', 'bnd-run:run', '-Dorg.osgi.service.http.port=' + port],
	{ cwd: root, detached: true, stdio: 'inherit' });
const url = `http://127.0.0.1:${port}/gpro`;
let browser;
try {
	for (let i = 0; !(await fetch(url).then(r => r.ok, () => false)); i++) {
		if (i > 300) throw new Error('no page at ' + url);
		await new Promise(r => setTimeout(r, 1000));
	}
	browser = await chromium.launch({ executablePath: '/usr/bin/chromium', args: ['--headless', '--no-sandbox', '--disable-gpu', '--disable-quic',
		'--no-first-run', '--disable-background-networking', '--disable-component-update', '--disable-sync'] });
	const page = await browser.newPage();
	const ui = page.waitForResponse(r => r.request().method() === 'POST');
	await page.goto(url);
	if (!(await (await ui).text()).includes('"rwt.widgets.ProgressBar"')) throw new Error('no status line');
	const shown = (text, exact = true) => page.getByText(text, { exact }).filter({ visible: true });
	await shown('Help').click();
	await shown('About').click();
	await shown(`GPRO ${version}`).waitFor();
	await shown('GPRO by Example Labs.', false).filter({ hasText: `Version : ${version}` }).waitFor();
	await shown('OK').click();
	await shown(`GPRO ${version}`).waitFor({ state: 'detached' });
	console.log('e2e: 1 passed, 0 failed');
} finally {
	await browser?.close();
	process.kill(-app.pid);
}
